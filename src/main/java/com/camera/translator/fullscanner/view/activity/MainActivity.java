package com.camera.translator.fullscanner.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.adapter.MyPagerAdapter;
import com.camera.translator.fullscanner.view.fragment.main.HistoryFragment;

/**
 * The Translate, History and Settings pages, and the buttons to the scan and file screens.
 */
public class MainActivity extends AppCompatActivity {
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        // 3 is the count passed to the adapter. The page index checked below depends on the
        // adapter's page order.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), 3));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The History page stays resumed beside its neighbours, so it reloads when shown.
                if (position == 1) {
                    // Calls the lifecycle method directly on the shared static instance, so that
                    // instance must already exist when page 1 is selected.
                    HistoryFragment.getInstance().onResume();
                }
            }
        });
        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press starts a new capture round, because CameraActivity launches the
                // camera itself in onCreate.
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
            }
        });
        findViewById(R.id.btnFiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, FileActivity.class));
            }
        });
    }
}
