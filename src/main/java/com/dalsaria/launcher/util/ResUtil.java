/*
 * Looks up strings through a context stored by init, which MainActivity calls with the application
 * context. Calling getString before init throws NullPointerException.
 */
package com.dalsaria.launcher.util;

import android.content.Context;

public class ResUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }
}
