/*
 * Singleton that turns design pixels into device pixels by the ratio of the real screen height to
 * 1080.
 */
package com.dalsaria.gonzalez;

import android.content.res.Resources;

/** Design pixels of a 1080-px-high screen, scaled to this one. */
public class ScreenAdapter {
    private static final float DESIGN_HEIGHT = 1080f;
    private static final ScreenAdapter INSTANCE = new ScreenAdapter();

    public static ScreenAdapter getInstance() {
        return INSTANCE;
    }

    public int scaleY(int designPx) {
        // Example: 28 design px on a 720-px-high screen gives 28 * 720 / 1080 = 18.67, which
        // rounds to 19.
        return Math.round(designPx * Resources.getSystem().getDisplayMetrics().heightPixels / DESIGN_HEIGHT);
    }
}
