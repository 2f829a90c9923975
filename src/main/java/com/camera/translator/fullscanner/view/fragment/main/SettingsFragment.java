/*
 * Shows the static settings layout. It attaches no listeners and keeps no state.
 */
package com.camera.translator.fullscanner.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.camera.translator.fullscanner.R;

public class SettingsFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view to its container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }
}
