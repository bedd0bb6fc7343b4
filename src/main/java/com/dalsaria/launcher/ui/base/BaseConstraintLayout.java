/*
 * Base layout that lazily builds a Dagger ViewerComponent around itself, so subclasses can have
 * their presenter injected. onDestroy drops that component.
 */
package com.dalsaria.launcher.ui.base;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class BaseConstraintLayout extends ConstraintLayout {

    private ViewerComponent viewerComponent;

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewerComponent getViewerComponent() {
        // Built on the first call and reused afterwards. After onDestroy, the next call builds a
        // fresh component with a new module.
        if (viewerComponent == null) {
            viewerComponent = DaggerViewerComponent.builder().viewerModule(new ViewerModule(this)).build();
        }
        return viewerComponent;
    }

    /**
     * Gives subclasses that implement WeatherContract.WeatherView their context() method.
     */
    public Context context() {
        return getContext();
    }

    /**
     * Drops the component, and with it the module that holds this layout.
     */
    public void onDestroy() {
        viewerComponent = null;
    }
}
