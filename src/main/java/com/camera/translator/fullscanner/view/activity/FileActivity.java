/*
 * Hosts a single-page pager built in code rather than from a layout. The viewPager id is needed
 * because a ViewPager with a fragment adapter must have an id. The adapter is given a count of 1.
 */
package com.camera.translator.fullscanner.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.adapter.FilePagerAdapter;

public class FileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.viewPager);
        setContentView(viewPager);
        viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager(), 1));
    }
}
