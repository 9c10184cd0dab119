/*
 * A static, process-wide LRU cache of Bitmaps keyed by file path. When a put pushes the total over
 * the limit, the least recently used entries are evicted.
 */
package app.storage;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails kept in memory by file path.
 */
public final class BitmapCache {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Size is each bitmap's byte count, so the 8 * 1024 * 1024 limit means 8 MiB. A single
            // bitmap larger than that is evicted right after its put.
            return value.getByteCount();
        }
    };

    private BitmapCache() {
    }

    public static Bitmap getBitmap(String path) {
        // Null for an unknown or evicted path. A hit also marks the entry as recently used.
        return cache.get(path);
    }

    public static void putBitmap(String path, Bitmap bitmap) {
        // A null path or bitmap is ignored, since LruCache rejects null keys and values.
        if (path != null && bitmap != null) {
            cache.put(path, bitmap);
        }
    }
}
