/*
 * Its one constructor, used by layout inflation, applies the field's styled attributes first and
 * then replaces any typeface they set with the asset font.
 */
package com.tormefen.obd.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field in ProximaNova-Regular, loaded from assets.
 */
public class ProximaNovaRegularEditText extends AppCompatEditText {

    public ProximaNovaRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.ttf"));
    }
}
