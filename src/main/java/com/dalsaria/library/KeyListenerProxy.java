/*
 * Forwards every key event unchanged to the wrapped listener and returns that listener's result.
 */
package com.dalsaria.library;

import android.view.KeyEvent;
import android.view.View;

public class KeyListenerProxy implements View.OnKeyListener {
    private final View.OnKeyListener listener;

    public KeyListenerProxy(View.OnKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return listener.onKey(v, keyCode, event);
    }
}
