/*
 * Turns raw touch events into small integer codes for a single callback, and consumes every event
 * it receives.
 */
package com.dalsaria.launcher.help;

import android.view.MotionEvent;
import android.view.View;

/** Press 10, release inside 0 (a click), release outside 1, cancel 7, a move out of the view 9. */
public class BeautyTouchListener implements View.OnTouchListener {

    public interface OnBeautyTouchLisener {
        void onBeautyTouch(View v, int action);
    }

    private final OnBeautyTouchLisener listener;

    public BeautyTouchListener(OnBeautyTouchLisener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Inside means the view's own local bounds: x in [0, width) and y in [0, height). For
        // example, x = -5 on any view is outside.
        boolean inside = event.getX() >= 0 && event.getY() >= 0
                && event.getX() < v.getWidth() && event.getY() < v.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onBeautyTouch(v, 10);
                break;
            case MotionEvent.ACTION_UP:
                listener.onBeautyTouch(v, inside ? 0 : 1);
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onBeautyTouch(v, 7);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move inside the view reports nothing. Every event of a drag that stays outside
                // reports 9 again, so one drag can give many 9s.
                if (!inside) {
                    listener.onBeautyTouch(v, 9);
                }
                break;
            default:
                break;
        }
        // Returning true for every action, unhandled ones included, keeps the later events of the
        // gesture coming here. It also keeps them from the view's own onTouchEvent.
        return true;
    }
}
