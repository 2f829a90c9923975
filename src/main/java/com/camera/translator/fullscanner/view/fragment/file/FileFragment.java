/*
 * Builds the file list in one synchronous walk of external storage. The walk starts in
 * onCreateView if reading is already allowed, and otherwise from the permission result. It
 * recurses into every directory and collects matching files as MyFile objects for RVFileAdapter.
 * The adapter also receives this fragment, whose clickItem opens a tapped file. Until a grant
 * arrives the list has no adapter, and a refusal leaves it without one.
 */
package com.camera.translator.fullscanner.view.fragment.file;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.adapter.RVFileAdapter;
import com.camera.translator.fullscanner.model.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files under external storage whose names end with the "pattern" argument, case
 * ignored; a tap opens one with a viewer.
 */
public class FileFragment extends Fragment {
    private static final String PERMISSION = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The suffix to match, such as ".pdf". It is read from the arguments each time the view is
     * created, so the arguments must contain it.
     */
    private String pattern;
    private RecyclerView fileList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pattern = getArguments().getString("pattern");
        fileList = (RecyclerView) inflater.inflate(R.layout.fragment_file, container, false);
        fileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (ContextCompat.checkSelfPermission(getActivity(), PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        } else {
            // Requesting through the fragment routes the answer to its own
            // onRequestPermissionsResult, where request code 1 is not checked.
            requestPermissions(new String[]{PERMISSION}, 1);
        }
        return fileList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read because exactly one permission is requested. An empty
        // array, which a cancelled request gives, loads nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        }
    }

    private void loadFiles() {
        List<MyFile> files = new ArrayList<>();
        // The walk runs on the calling thread and finishes before the adapter is set.
        findFiles(Environment.getExternalStorageDirectory(), files);
        fileList.setAdapter(new RVFileAdapter(this, files));
    }

    private void findFiles(File dir, List<MyFile> files) {
        // listFiles returns null for a directory that can't be read, so that directory is skipped
        // instead of ending the walk.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                findFiles(child, files);
            } else if (name.toLowerCase().endsWith(pattern.toLowerCase())) {
                // The stored type keeps the name's own case. For "Scan.PDF" and ".pdf" it is
                // ".PDF", the last four characters.
                files.add(new MyFile(name, child.getPath(), child.length(), name.substring(name.length() - pattern.length())));
            }
        }
    }

    public void clickItem(MyFile file) {
        // Drops the leading dot and lowercases, because MimeTypeMap expects an extension such as
        // "pdf". ".PDF" becomes "pdf", which maps to "application/pdf". An unknown extension gives
        // a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getFileType().substring(1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI from this package's provider with the read grant lets the viewer app open
        // the file without access to its path.
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(file.getPath())), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
