/*
 * Shared static configuration: the two endpoints, written by MyApplication and overwritten by the
 * test base class, plus language lists built once from LangConstants when the class loads.
 */
package com.camera.translator.fullscanner.controller.utils;

import android.text.TextUtils;

import com.camera.translator.fullscanner.model.LangConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The endpoints come from the remote config and stay empty until it is fetched. The language
 * names and locales follow LangConstants' order.
 */
public class Const {
    public static String TRANSLATE_GOOGLE = "";
    public static String getDataParam = "";

    public static final List<String> TRANSLATE_FROM = Arrays.asList(LangConstants.arrLang);
    /**
     * Filled by the static block. Index i holds the Locale for arrCode[i], so index 1 is new
     * Locale("es").
     */
    public static final List<Locale> lstLocale = new ArrayList<>();

    static {
        for (String code : LangConstants.arrCode) {
            lstLocale.add(new Locale(code));
        }
    }

    public static boolean checkFirebaseSuccessful() {
        // Both endpoints must be non-empty. TextUtils.isEmpty treats null as empty too.
        return !TextUtils.isEmpty(TRANSLATE_GOOGLE) && !TextUtils.isEmpty(getDataParam);
    }
}
