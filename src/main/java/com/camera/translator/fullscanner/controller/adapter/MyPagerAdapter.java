/*
 * Maps pager positions to the main screen's fragments: translation, history and settings, with the
 * page count set by the caller when the adapter is built.
 */
package com.camera.translator.fullscanner.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.camera.translator.fullscanner.view.fragment.main.HistoryFragment;
import com.camera.translator.fullscanner.view.fragment.main.SettingsFragment;
import com.camera.translator.fullscanner.view.fragment.main.SimpleTransFragment;

public class MyPagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;

    public MyPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 2 and 3 each get their own new SettingsFragment. The translation page is
        // created through its factory with an empty string.
        switch (position) {
            case 0:
                return SimpleTransFragment.getInstance("");
            case 1:
                return HistoryFragment.getInstance();
            case 2:
                return new SettingsFragment();
            case 3:
                return new SettingsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
