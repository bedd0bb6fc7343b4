/*
 * Singleton that creates the light sans-serif typeface once, when the class loads, and returns
 * that same Typeface to every caller.
 */
package com.dalsaria.launcher.util;

import android.graphics.Typeface;

public class FontHelper {
    private static final FontHelper INSTANCE = new FontHelper();

    private final Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    public static FontHelper getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
