/*
 * Its one constructor, used by layout inflation, applies the styled attributes first and then
 * replaces any typeface they set with the asset font.
 */
package com.tormefen.obd.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in Karla-Bold, loaded from assets.
 */
public class KarlaBoldTextView extends AppCompatTextView {

    public KarlaBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Karla-Bold.ttf"));
    }
}
