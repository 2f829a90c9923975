/*
 * Checks that MainActivity opens with a three-page pager holding SimpleTransFragment,
 * HistoryFragment and SettingsFragment in that order, and that the scan and files buttons start
 * CameraActivity and FileActivity.
 */
package com.camera.translator.fullscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.camera.translator.fullscanner.view.activity.CameraActivity;
import com.camera.translator.fullscanner.view.activity.FileActivity;
import com.camera.translator.fullscanner.view.activity.MainActivity;
import com.camera.translator.fullscanner.view.fragment.main.HistoryFragment;
import com.camera.translator.fullscanner.view.fragment.main.SettingsFragment;
import com.camera.translator.fullscanner.view.fragment.main.SimpleTransFragment;

import org.junit.Test;

public class MainActivityTest extends BaseAppTest {
    @Test
    public void startsWithThreePagesAndOpensScanAndFiles() {
        MainActivity activity = main.get();
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        // Selecting the last page makes the pager add the third fragment, so getFragments can be
        // indexed up to 2 in page order.
        activity.viewPager.setCurrentItem(2);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SimpleTransFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof HistoryFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof SettingsFragment);

        activity.findViewById(R.id.btnScan).performClick();
        // getNextStartedActivity takes the oldest intent not yet read, so each click's intent is
        // checked on its own.
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnFiles).performClick();
        assertEquals(FileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
