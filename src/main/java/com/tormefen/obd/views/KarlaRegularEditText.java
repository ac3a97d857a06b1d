/*
 * Its one constructor, used by layout inflation, applies the styled attributes first and then
 * replaces any typeface they set with the asset font file.
 */
package com.tormefen.obd.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field in Karla-Regular, loaded from assets.
 */
public class KarlaRegularEditText extends AppCompatEditText {

    public KarlaRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Karla-Regular.ttf"));
    }
}
