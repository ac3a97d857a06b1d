/*
 * Its one constructor, used by layout inflation, applies the styled attributes first and then
 * replaces any typeface they set with the asset font file.
 */
package com.tormefen.obd.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in Lemon-Regular, loaded from assets.
 */
public class LemonRegularTextView extends AppCompatTextView {

    public LemonRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lemon-Regular.ttf"));
    }
}
