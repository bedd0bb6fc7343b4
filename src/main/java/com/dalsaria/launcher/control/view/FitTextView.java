/*
 * Behaves exactly like TextView. With only the two-argument constructor, it can be built only with
 * attributes, as from layout XML.
 */
package com.dalsaria.launcher.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FitTextView extends TextView {
    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
