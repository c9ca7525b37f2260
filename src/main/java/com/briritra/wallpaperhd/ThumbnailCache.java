/*
 * Keeps one lazily created instance with an LRU map of decoded thumbnails, keyed by asset path. On
 * a miss, the caller gets null at once, and a single background thread decodes the asset, stores
 * it and posts it to the receiver on the main looper. Because that one thread runs requests in
 * order, the thumbnails arrive in the order they were asked for. Asking again for an asset that is
 * still loading decodes it a second time.
 */
package com.briritra.wallpaperhd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails decoded from the assets, kept in memory, one cache per app.
 */
public class ThumbnailCache {

    private static ThumbnailCache instance;

    private final Context context;
    /**
     * With LruCache's default size of 1 per entry, the limit of 64 counts thumbnails, not bytes;
     * adding a 65th drops the least recently used.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(64);
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * Receivers run through this handler on the main thread, where touching views is allowed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context context) {
        // Only the application context is kept, so the static instance holds no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls still create one instance; after that, the context
     * argument is not read.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of asset, or null after starting to load it off the main
     * thread; the loaded thumbnail is then handed to receiver on the main thread.
     */
    public BitmapDrawable getDrawable(final String asset, final ThumbnailReceiver receiver) {
        BitmapDrawable cached = cache.get(asset);
        if (cached != null) {
            return cached;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream stream = context.getAssets().open(asset)) {
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeStream(stream));
                    // LruCache synchronizes its get and put, so this put from the worker can
                    // overlap a get on the main thread.
                    cache.put(asset, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            receiver.receive(drawable);
                        }
                    });
                } catch (IOException e) {
                    // On a missing or unreadable asset the receiver is never called, so the view
                    // keeps whatever it showed.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
