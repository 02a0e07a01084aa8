/*
 * Keeps one shared loader per process that looks an image name up in a memory cache, and on a miss
 * decodes it on one of two worker threads from an asset or an http(s) stream. A result goes into
 * the cache before its callback is posted to the main thread, so later requests for the same name
 * return at once.
 */
package com.Telsalor.hamster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images, from the assets or from http(s) URLs, off the main thread and keeps them in memory. */
public class ImageCache {
    /**
     * The tests clear this field by name through reflection to start without cached images, so
     * renaming it breaks them.
     */
    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * The budget and sizeOf are both in bytes: a 256 MB heap limit gives a 32 MB cache, about four
     * 1080 by 1920 bitmaps of 8,294,400 bytes each at 4 bytes a pixel.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String name, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the image at once when it is cached. Otherwise returns null, loads it in the
     * background and hands it to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String name, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(name);
        if (cached != null) {
            return cached;
        }
        // A name asked for twice before its first load ends is decoded twice, and each result goes
        // to its own callback.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                try (InputStream in = open(name)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        // decodeStream returns null for undecodable data; turning that into an
                        // IOException sends it down the same log-and-drop path, so the callback is
                        // never called.
                        throw new IOException("not an image");
                    }
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                } catch (IOException e) {
                    Log.w("ImageCache", "cannot load " + name, e);
                    return;
                }
                cache.put(name, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private InputStream open(String name) throws IOException {
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return new URL(name).openStream();
        }
        return context.getAssets().open(name);
    }
}
