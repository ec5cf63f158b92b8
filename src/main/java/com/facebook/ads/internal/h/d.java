/*
 * Loads bitmaps by path and keeps a PNG copy of each in the app cache directory, with the file
 * named from the path's hash code. The public a(String,int,int) looks for that cache file first
 * and decodes it directly. On a miss it sends paths that start with one decoded string to b, which
 * reads a local file, and all others to c, which reads an asset, streams from a URL or fetches
 * bytes through a(String). Each successful miss ends in a(String, Bitmap), which writes the cache,
 * and failures are reported through a(Throwable). A single instance, holding the application
 * context, is shared.
 */
package com.facebook.ads.internal.h;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.v.a.p;
import com.facebook.ads.internal.w.c.c;

import strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class d {
    private static final String a_3 = "";
    /**
     * Created lazily by a(Context) and shared afterwards.
     */
    private static d b_3 = null;
    /**
     * Application context, used for the cache directory, assets and error reports.
     */
    private final Context c_3;

    private d(Context context) {
        this.c_3 = context;
    }

    /**
     * Fetches the full body for url through a(url, null).d() on com.facebook.ads.internal.w.e.d
     * and decodes all of its bytes at once; c uses this directly or when sized streaming throws an
     * IOException.
     */
    private Bitmap a(String url) {
        byte[] bytes = com.facebook.ads.internal.w.e.d.a(this.c_3).a(url, (p) null).d();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Double-checked lazy init: the field is read outside the lock, then again inside it, so two
     * racing threads still build one instance. The application context is stored rather than the
     * caller's, so a shorter-lived context is not held.
     */
    public static d a(Context context) {
        if (b_3 == null) {
            Context appContext = context.getApplicationContext();
            synchronized (d.class) {
                if (b_3 == null) {
                    b_3 = new d(appContext);
                }
            }
        }
        return b_3;
    }

    /**
     * Null is skipped and an IOException from close is dropped, so the cleanup calls inside catch
     * blocks cannot throw.
     */
    private static void a(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Compresses into memory first so the size is known before any file is created. A null bitmap
     * is reported with no cause and nothing is written. Both streams are closed on every outcome.
     * IOException and OutOfMemoryError are reported and logged but not rethrown; other throwables
     * propagate after cleanup.
     */
    private void a(String path, Bitmap bitmap) {
        FileOutputStream fOut;
        if (bitmap == null) {
            a((Throwable) null);
            return;
        }
        ByteArrayOutputStream b = null;
        // This name must match the one built in a(String,int,int), or written images are never
        // found on later lookups.
        File file = new File(this.c_3.getCacheDir(), path.hashCode() + StringDecoder.decode(""));
        FileOutputStream fileOut = null;
        try {
            b = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
            // Bitmaps of 3 MB or more are not written to the cache
            if (b.size() >= 3145728) {
                Log.d(a_3, StringDecoder.decode(""));
                a(b);
                a(fileOut);
                return;
            }
            fOut = new FileOutputStream(file);
            try {
                b.writeTo(fOut);
                fOut.flush();
                a(b);
                a(fOut);
            } catch (FileNotFoundException e) {
                // Handed to fileOut so the shared cleanup closes the open stream.
                fileOut = fOut;
                try {
                    Log.e(a_3, StringDecoder.decode("") + file.getAbsolutePath() + StringDecoder.decode(""), e);
                    a(e);
                    a(b);
                    a(fileOut);
                } catch (Throwable t) {
                    a(b);
                    a(fileOut);
                    throw t;
                }
            } catch (IOException e) {
                fileOut = fOut;
                a(e);
                Log.e(a_3, StringDecoder.decode("") + path + StringDecoder.decode(""), e);
                a(b);
                a(fileOut);
            } catch (OutOfMemoryError e) {
                fileOut = fOut;
                a(e);
                Log.e(a_3, StringDecoder.decode(""), e);
                a(b);
                a(fileOut);
            } catch (Throwable t) {
                fileOut = fOut;
                a(b);
                a(fileOut);
                throw t;
            }
        } catch (FileNotFoundException e) {
            Log.e(a_3, StringDecoder.decode("") + file.getAbsolutePath() + StringDecoder.decode(""), e);
            a(e);
            a(b);
            a(fileOut);
        } catch (IOException e) {
            a(e);
            Log.e(a_3, StringDecoder.decode("") + path + StringDecoder.decode(""), e);
            a(b);
            a(fileOut);
        } catch (OutOfMemoryError e) {
            a(e);
            Log.e(a_3, StringDecoder.decode(""), e);
            a(b);
            a(fileOut);
        } catch (Throwable t) {
            a(b);
            a(fileOut);
            throw t;
        }
    }

    /**
     * Reports e, which may be null, under ErrorCode.S, wrapped with IMAGE_CACHE_ERROR and that
     * type's default message.
     */
    private void a(Throwable e) {
        com.facebook.ads.internal.error.ErrorReporter.report(this.c_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.S, new com.facebook.ads.internal.protocol.b(AdErrorType.IMAGE_CACHE_ERROR, AdErrorType.IMAGE_CACHE_ERROR.getDefaultErrorMessage(), e));
    }

    /**
     * Sized decoding needs both dimensions positive and a pass from
     * com.facebook.ads.internal.r.a.l on the context; width 0 with height 200 gives false and a
     * plain BitmapFactory decode.
     */
    private boolean a(int width, int height) {
        return width > 0 && height > 0 && com.facebook.ads.internal.r.a.l(this.c_3);
    }

    /**
     * Strips the leading decoded string to get the file path, but caches under the full path so
     * the next lookup by that path hits. An IOException, such as a missing file, is logged and
     * returns null without an error report.
     */
    @Nullable
    private Bitmap b(String path, int width, int height) {
        try {
            Bitmap bitmap;
            if (a(width, height)) {
                bitmap = c.a(path.substring(StringDecoder.decode("").length()), width, height);
            } else {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(path.substring(StringDecoder.decode("").length())), null, null);
            }
            a(path, bitmap);
            return bitmap;
        } catch (IOException e) {
            Log.e(a_3, StringDecoder.decode("") + path + StringDecoder.decode(""), e);
            return null;
        }
    }

    /**
     * Asset paths lose their first nine characters before AssetManager opens them. IOException or
     * OutOfMemoryError there is reported and returns null with nothing cached. Other paths are
     * URLs: with sized decoding the connection stream goes to c.a, otherwise a(String) fetches the
     * bytes.
     */
    @Nullable
    private Bitmap c(String path, int width, int height) {
        Bitmap bitmap = null;
        if (path.startsWith(StringDecoder.decode(""))) {
            InputStream is = null;
            try {
                is = this.c_3.getAssets().open(path.substring(9, path.length()));
                if (a(width, height)) {
                    bitmap = c.a(is, width, height);
                } else {
                    bitmap = BitmapFactory.decodeStream(is);
                }
                if (is != null) {
                    a(is);
                }
            } catch (IOException e) {
                a(e);
                if (is != null) {
                    a(is);
                }
                return null;
            } catch (OutOfMemoryError e) {
                a(e);
                if (is != null) {
                    a(is);
                }
                return null;
            } catch (Throwable t) {
                if (is != null) {
                    a(is);
                }
                throw t;
            }
            a(path, bitmap);
            return bitmap;
        } else if (a(width, height)) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                bitmap = c.a(inputStream, width, height);
                a(inputStream);
            } catch (IOException e) {
                a(e);
                // The first error is still reported before the full-byte fetch is tried.
                bitmap = a(path);
            }
            a(path, bitmap);
            return bitmap;
        } else {
            bitmap = a(path);
            a(path, bitmap);
            return bitmap;
        }
    }

    @Nullable
    public Bitmap a(String path, int width, int height) {
        // The cache file is checked first, so a path fetched once is not read from its source
        // again while the file exists.
        File file = new File(this.c_3.getCacheDir(), path.hashCode() + StringDecoder.decode(""));
        if (!file.exists()) {
            if (path.startsWith(StringDecoder.decode(""))) {
                return b(path, width, height);
            }
            return c(path, width, height);
        } else if (a(width, height)) {
            return c.a(file.getAbsolutePath(), width, height);
        } else {
            // BitmapFactory.decodeFile returns null when the stored file cannot be decoded, and no
            // refetch is tried.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
    }
}
