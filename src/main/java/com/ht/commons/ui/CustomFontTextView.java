/*
 * TextView that replaces its typeface, on construction, with a font read from the app's assets.
 */
package com.ht.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import common.AppUtils;

/**
 * A TextView in the app's heading font.
 */
public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each view loads the asset again; no typeface is cached.
        setTypeface(AppUtils.loadTypeface("fonts/Bitter-Bold.ttf", context));
    }
}
