/*
 * Supplies the pages of a fragment pager for browsing files, with the page count fixed by the
 * caller when the adapter is built.
 */
package com.camera.translator.fullscanner.controller.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.camera.translator.fullscanner.view.fragment.file.FileFragment;

public class FilePagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;

    public FilePagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 builds a FileFragment and hands it the extension filter ".pdf" under the key
        // "pattern" through its arguments bundle.
        switch (position) {
            case 0:
                FileFragment fragment = new FileFragment();
                Bundle b1 = new Bundle();
                b1.putString("pattern", ".pdf");
                fragment.setArguments(b1);
                return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
