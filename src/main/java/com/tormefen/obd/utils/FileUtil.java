/*
 * Keeps one lazily created instance, made under the class lock in getInstance, and saves bitmaps
 * to files as PNG.
 */
package com.tormefen.obd.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    private static FileUtil instance;

    private FileUtil() {
    }

    public static synchronized FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    /**
     * Writes the bitmap as a PNG at the path, creating its folder first. A failure is only logged.
     */
    public void storeBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value. The stream closes on leaving the try,
            // whether or not compress succeeded.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            Log.d("FileUtil::", "storeBitmap: " + e);
        }
    }
}
