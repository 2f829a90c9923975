/*
 * Translates typed text on request. The input starts from the "text" argument, both spinners offer
 * the same language list, and the button runs TranslateAsync, which fills the result view. Spinner
 * choices are saved to shared preferences as positions, and onResume reads them back so this page
 * matches the scan screen. At translation time the language codes come from preferences, not from
 * the spinners.
 */
package com.camera.translator.fullscanner.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.async.TranslateAsync;
import com.camera.translator.fullscanner.controller.utils.Const;
import com.camera.translator.fullscanner.controller.utils.Utils;

import org.angmarch.views.NiceSpinner;

/**
 * Translates typed text between the two chosen languages, which it shares with the scan screen.
 */
public class SimpleTransFragment extends Fragment {
    private EditText inputText;
    private TextView resultText;
    private NiceSpinner fromSpinner, toSpinner;

    /**
     * Use this instead of the constructor, because onCreateView reads the "text" argument that
     * this method sets.
     */
    public static SimpleTransFragment getInstance(String text) {
        SimpleTransFragment fragment = new SimpleTransFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_trans, container, false);
        inputText = view.findViewById(R.id.edtInput);
        resultText = view.findViewById(R.id.tvResult);
        fromSpinner = view.findViewById(R.id.spFrom);
        toSpinner = view.findViewById(R.id.spTo);
        inputText.setText(getArguments().getString("text"));
        // Both spinners show Const.TRANSLATE_FROM, so a spinner position is also an index into
        // LangConstants' arrays.
        fromSpinner.attachDataSource(Const.TRANSLATE_FROM);
        toSpinner.attachDataSource(Const.TRANSLATE_FROM);
        fromSpinner.setOnItemSelectedListener(new LanguageListener(Utils.LANGUAGE_FROM_CODE));
        toSpinner.setOnItemSelectedListener(new LanguageListener(Utils.LANGUAGE_TO_CODE));
        view.findViewById(R.id.btnTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The codes are looked up when the button is pressed. With positions 0 and 2
                // stored, this translates from "en" to "fr".
                new TranslateAsync(getActivity(), inputText.getText().toString(), Utils.getLanguageFromCode(getActivity()),
                        Utils.getLanguageToCode(getActivity()), resultText).translate();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scan screen may have changed the languages meanwhile.
        fromSpinner.setSelectedIndex(Utils.getSelectedFrom(getActivity()));
        toSpinner.setSelectedIndex(Utils.getSelectedTo(getActivity()));
    }

    /**
     * One instance per spinner. Its key decides which preference it writes.
     */
    private class LanguageListener implements AdapterView.OnItemSelectedListener {
        private String key;

        LanguageListener(String key) {
            this.key = key;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // i is the selected position. apply writes to disk later, but the in-memory
            // preferences change at once, so a Translate press right after sees the new value.
            Utils.getSharedPrefs(getActivity()).edit().putInt(key, i).apply();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
