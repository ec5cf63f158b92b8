package com.facebook.ads.internal.w.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Decodes an image at the smallest power-of-two reduction that still covers the asked width and height.
public class c {
    // The icon's placeholder: a solid square in the icon's own colour.
    public static Bitmap a(b icon) {
        // 24 is scaled by x.b and truncated. A factor below 1/24 gives 0, which the next line
        // raises to 1.
        int size = (int) (24 * com.facebook.ads.internal.w.b.x.b);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(icon.e);
        return bitmap;
    }

    public static Bitmap a(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into outWidth and outHeight, with no pixels, so the
        // sample size can be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = a(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap a(InputStream stream, int width, int height) throws IOException {
        // The stream is read whole into memory because it is decoded twice, and a stream may not
        // be readable twice. It is not closed here; the caller closes it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = a(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int a(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        // The size doubles while the halved image still covers both asked sizes. Example: a
        // 4000x3000 image asked for 1000x700 gives 4 (1000x750), since 8 would give 500x375. A
        // failed bounds read leaves outWidth at -1, so the result is 1.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
