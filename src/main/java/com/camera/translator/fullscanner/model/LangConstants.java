/*
 * Static tables of language code, display name and flag drawable. The same index describes one
 * language, so 2 means "fr", "French" and flag_fr.
 */
package com.camera.translator.fullscanner.model;

import com.camera.translator.fullscanner.R;

/**
 * The supported languages. The three arrays are read at the same index, so they must stay aligned.
 */
public class LangConstants {
    public static final String[] arrCode = {"en", "es", "fr", "de"};
    public static final String[] arrLang = {"English", "Spanish", "French", "German"};
    public static final int[] arrFlag = {R.drawable.flag_en, R.drawable.flag_es, R.drawable.flag_fr, R.drawable.flag_de};
}
