/*
 * Runs one capture round. It asks a camera app to write a photo into a fixed cache file exposed
 * through the FileProvider. When the result is OK, the activity replaces its content with
 * FragmentDetect, passing that file's path.
 */
package com.camera.translator.fullscanner.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.camera.translator.fullscanner.view.fragment.main.FragmentDetect;

import java.io.File;

/**
 * Asks the camera app for a photo, then shows it in FragmentDetect. A cancelled capture returns.
 */
public class CameraActivity extends AppCompatActivity {
    private static final int REQUEST_CAPTURE = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is rebuilt on every create, so a recreated activity still reads the file the
        // camera wrote.
        photo = new File(getCacheDir(), "photo.jpg");
        // Only a fresh start launches the camera. A recreated activity, after rotation for
        // example, is already waiting for the result.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app gets a content URI under this package's provider authority instead of
            // a file path, plus the write grant below.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked because this activity starts only one request.
        if (resultCode == RESULT_OK) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FragmentDetect.newInstance(photo.getPath())).commit();
        } else {
            finish();
        }
    }
}
