/*
 * Its one constructor, used by layout inflation, applies the styled attributes first and then
 * replaces any typeface they set with the ProximaNova asset font.
 */
package com.tormefen.obd.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in ProximaNova-Regular, loaded from assets.
 */
public class ProximaNovaRegularTextView extends AppCompatTextView {

    public ProximaNovaRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.ttf"));
    }
}
