/*
 * The limits are set elsewhere in the package; while either is 0, images decode at full size.
 */
package com.mivorio.dev648448.app726206;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The largest bitmap that the GPU can draw, once a hardware-accelerated canvas has told it (0 until
 * then), and decoding that stays within it.
 */
public final class TextureLimits {
    static int maxTextureWidth = 0;
    static int maxTextureHeight = 0;

    private TextureLimits() {
    }

    /** Decodes the stream, halving the size as often as needed to fit a known texture limit. */
    public static Bitmap decodeBitmap(InputStream in) throws IOException {
        // The whole stream is buffered because it is decoded twice, once for bounds and once for
        // pixels; the stream is not closed here.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxTextureWidth > 0 && maxTextureHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            // Example with a 2048x2048 limit and a 5000x3000 image: 5000/2 = 2500 is still too
            // wide, but 5000/4 = 1250 and 3000/4 = 750 fit, so sampleSize is 4.
            while (options.outWidth / sampleSize > maxTextureWidth || options.outHeight / sampleSize > maxTextureHeight) {
                sampleSize *= 2;
            }
            // A fresh Options drops inJustDecodeBounds, which would otherwise make the second
            // decode return no bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
