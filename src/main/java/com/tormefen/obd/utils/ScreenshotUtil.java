package com.tormefen.obd.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenshotUtil {

    private static ScreenshotUtil instance;

    private ScreenshotUtil() {
    }

    public static synchronized ScreenshotUtil getInstance() {
        if (instance == null) {
            instance = new ScreenshotUtil();
        }
        return instance;
    }

    public Bitmap takeScreenshotForView(View view) {
        return takeScreenShotCanvas(view);
    }

    /**
     * Draws the view as it is laid out on screen into a bitmap of the same size.
     */
    public Bitmap takeScreenShotCanvas(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
