package com.app.arjuno.imagedecodemessage.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Arrays;

public class BitmapUtils {

    /** Decodes the image file into a bitmap whose pixels can be changed. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int[] getPixels(Bitmap bitmap) {
        return getPixels(bitmap, bitmap.getWidth() * bitmap.getHeight());
    }

    /** The first count pixels, row by row. */
    public static int[] getPixels(Bitmap bitmap, int count) {
        int width = bitmap.getWidth();
        int rows = (count + width - 1) / width;
        int[] pixels = new int[width * rows];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, rows);
        return Arrays.copyOf(pixels, count);
    }

    /** Writes the pixels back from the first one on, row by row. */
    public static void setPixels(Bitmap bitmap, int[] pixels) {
        int width = bitmap.getWidth();
        int rows = pixels.length / width;
        if (rows > 0) {
            bitmap.setPixels(pixels, 0, width, 0, 0, width, rows);
        }
        int rest = pixels.length % width;
        if (rest > 0) {
            bitmap.setPixels(pixels, rows * width, width, 0, rows, rest, 1);
        }
    }
}
