/*
 * Behaves exactly like ImageView. With only the two-argument constructor, it can be built only
 * with attributes, as from layout XML.
 */
package com.dalsaria.launcher.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitImageView extends ImageView {
    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
