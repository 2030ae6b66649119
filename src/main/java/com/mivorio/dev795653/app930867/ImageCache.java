/*
 * Keeps decoded asset photos in one process-wide LRU cache and decodes misses on the shared
 * AsyncTask thread pool. getBitmap answers a hit at once. On a miss it returns null, opens and
 * decodes the asset on a pool thread, then posts back to the main looper. There the drawable is
 * put in the cache and handed to the ThumbnailLoadRequest. Both the put and the callback run on
 * the main thread, so the cache is only written there. The instance is built lazily from the
 * application context, so it can outlive any one activity.
 */
package com.mivorio.dev795653.app930867;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photo assets off the main thread and keeps the decoded drawables in memory.
 */
public final class ImageCache {
    /**
     * Created on the first getInstance call and returned to every caller after that.
     */
    private static ImageCache instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Sized in bytes, an eighth of the memory the application may use */
    private final LruCache<String, BitmapDrawable> cache =
        new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // Each entry counts as its bitmap's bytes, so the budget above is in bytes. A 1080
                // by 1920 ARGB_8888 photo weighs 1080 * 1920 * 4 = 8,294,400.
                return drawable.getBitmap().getByteCount();
            }
        };

    private ImageCache(Context context) {
        resources = context.getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The static instance holds the application context rather than the caller's context,
            // so it keeps no activity alive.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting to decode it; the decoded
     * drawable then goes to the request on the main thread.
     */
    public BitmapDrawable getBitmap(final String assetPath, final ThumbnailLoadRequest request) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream in = null;
                    try {
                        in = resources.getAssets().open(assetPath);
                        final BitmapDrawable decoded = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cache.put(assetPath, decoded);
                                request.onLoaded(decoded);
                            }
                        });
                    } catch (IOException e) {
                        // When the open fails, nothing is posted: the request is never called and
                        // the view keeps its tag.
                        e.printStackTrace();
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return drawable;
    }
}
