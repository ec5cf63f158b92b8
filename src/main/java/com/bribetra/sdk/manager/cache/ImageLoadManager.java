package com.bribetra.sdk.manager.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.util.ThreadUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Decodes cached image files on a background thread, no larger than the image's size asks, and hands each bitmap to
// the listeners of its image on the main thread.
public final class ImageLoadManager {
    public interface Listener {
        void onImageLoaded(CachedImage cachedImage, Bitmap bitmap);

        void reportError(Throwable t);
    }

    private static ImageLoadManager instance;

    public static synchronized ImageLoadManager getInstance() {
        if (ImageLoadManager.instance == null) {
            ImageLoadManager.instance = new ImageLoadManager();
        }
        return ImageLoadManager.instance;
    }

    /**
     * Listeners of each image; guarded by the map's own lock.
     */
    public final Map<CachedImage, Set<Listener>> listenersByImage = new HashMap<>();
    /**
     * One worker thread, so images decode one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final class LoadTask implements Runnable {
        private final CachedImage image;

        public LoadTask(CachedImage image) {
            this.image = image;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                bitmap = ImageLoadManager.decode(this.image);
                // decodeFile returns null when the file can't be decoded; that becomes an
                // IOException, so listeners always get either a bitmap or an error.
                if (bitmap == null) {
                    error = new IOException("Cannot decode " + this.image.file);
                }
            } catch (Throwable t) {
                error = t;
            }
            final Set<Listener> listeners;
            synchronized (ImageLoadManager.this.listenersByImage) {
                // Removed under the lock, so each listener set is told once; a later task for the
                // same image finds none and returns.
                listeners = ImageLoadManager.this.listenersByImage.remove(this.image);
            }
            // Nobody left to tell; the decoded bitmap is dropped.
            if (listeners == null) {
                return;
            }
            final Bitmap result = bitmap;
            final Throwable failure = error;
            // Listeners are always called on the main thread, never on the decoding thread.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : listeners) {
                        if (failure == null) {
                            listener.onImageLoaded(LoadTask.this.image, result);
                        } else {
                            listener.reportError(failure);
                        }
                    }
                }
            });
        }
    }

    private static Bitmap decode(CachedImage image) {
        String path = image.file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A null size decodes at full resolution.
        if (image.size != null) {
            // First pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int largest = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Doubles the sample size while the halved result stays at least image.size. Example:
            // 1600 px and size 300: 2 gives 800, 4 gives 400, 8 would give 200, so 4 and a 400 px
            // bitmap. Unreadable bounds are -1, so the sample size stays 1.
            while (largest / (options.inSampleSize * 2) >= image.size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
