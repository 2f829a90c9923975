/*
 * Stores and resolves two positions in LangConstants' arrays. The spinners in SimpleTransFragment
 * write them, and the getters turn them back into codes. With nothing stored, getLanguageToCode
 * looks up arrCode[1], which is "es".
 */
package com.camera.translator.fullscanner.controller.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.camera.translator.fullscanner.model.LangConstants;

/**
 * The chosen languages are stored as indices into LangConstants; English to Spanish by default.
 */
public class Utils {
    public static final String LANGUAGE_FROM_CODE = "LANGUAGE_FROM_CODE";
    public static final String LANGUAGE_TO_CODE = "LANGUAGE_TO_CODE";

    public static SharedPreferences getSharedPrefs(Context context) {
        // Every caller opens the same private "translator" file, so the spinner writes and these
        // reads use the same values.
        return context.getSharedPreferences("translator", Context.MODE_PRIVATE);
    }

    public static int getSelectedFrom(Context context) {
        return getSharedPrefs(context).getInt(LANGUAGE_FROM_CODE, 0);
    }

    public static int getSelectedTo(Context context) {
        return getSharedPrefs(context).getInt(LANGUAGE_TO_CODE, 1);
    }

    public static String getLanguageFromCode(Context context) {
        // A stored position at or beyond arrCode.length would throw here, so writers must keep
        // positions within the list.
        return LangConstants.arrCode[getSelectedFrom(context)];
    }

    public static String getLanguageToCode(Context context) {
        return LangConstants.arrCode[getSelectedTo(context)];
    }
}
