/*
 * Checks the file screen end to end. It creates files under Robolectric's external storage, then
 * starts FileActivity from the intent the Files button sent. The list must have no adapter until
 * the read permission is granted. After the grant it expects exactly two PDF rows with their
 * sizes. A tap must start a view intent that carries the provider URI of that file.
 */
package com.camera.translator.fullscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.camera.translator.fullscanner.view.activity.FileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class FileTest extends BaseAppTest {

    /**
     * setLength makes a file of exactly size bytes after any missing parent folders are created.
     */
    private static void create(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
    }

    @Test
    public void listsPdfsOnceReadingIsGrantedAndOpensOne() throws Exception {
        create("Download/report.pdf", 2048);
        // An upper-case suffix inside a nested folder checks both the recursion and the
        // case-insensitive match.
        create("docs/old/Scan.PDF", 5120);
        // ".txt" doesn't end with the pattern, so only two rows are expected.
        create("docs/notes.txt", 100);

        main.get().findViewById(R.id.btnFiles).performClick();
        // Robolectric only records started activities, so the recorded intent is used to build
        // FileActivity by hand.
        FileActivity activity = Robolectric.buildActivity(FileActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // No adapter yet, because without the permission onCreateView only requested it.
        assertNull(list.getAdapter());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granted before the result is delivered, as a real grant would be. The activity passes
        // the result on to the fragment that asked.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the RecyclerView lay out its rows, which the loop below reads.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getItemCount());
        Map<String, String> sizes = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sizes.put(((TextView) row.findViewById(R.id.tv_name)).getText().toString(), ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        }
        // 2048 bytes are expected to show as "2 KB" and 5120 bytes as "5 KB".
        assertEquals("2 KB", sizes.get("report.pdf"));
        assertEquals("5 KB", sizes.get("Scan.PDF"));

        // The first row, whichever file the walk found first. Its name is then checked against the
        // URI path.
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.findViewById(R.id.ll_click).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // MimeTypeMap resolved the lowercased suffix to this type.
        assertEquals("application/pdf", view.getType());
        // The package name plus ".provider", the authority that both FileProvider calls use.
        assertEquals("com.camera.translator.fullscanner.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/" + name));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
