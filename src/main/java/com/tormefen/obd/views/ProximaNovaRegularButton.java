/*
 * Its one constructor, used by layout inflation, applies the button's styled attributes first and
 * then replaces any typeface they set with the asset font.
 */
package com.tormefen.obd.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button in ProximaNova-Regular, loaded from assets.
 */
public class ProximaNovaRegularButton extends AppCompatButton {

    public ProximaNovaRegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.ttf"));
    }
}
