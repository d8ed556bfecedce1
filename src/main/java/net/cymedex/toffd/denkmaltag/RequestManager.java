package net.cymedex.toffd.denkmaltag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, set up by ToffdApplication, and an image loader over it that keeps
 * the loaded bitmaps in memory.
 */
public final class RequestManager {

    private static RequestQueue queue;
    private static ImageLoader image_loader;

    public static void init(Context context) {
        queue = Volley.newRequestQueue(context);
        final LruCache<String, Bitmap> bitmaps = new LruCache<>(20);
        image_loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            public Bitmap getBitmap(String url) {
                return bitmaps.get(url);
            }
            public void putBitmap(String url, Bitmap bitmap) {
                bitmaps.put(url, bitmap);
            }
        });
    }

    public static RequestQueue getRequestQueue() {
        return queue;
    }

    public static ImageLoader getImageLoader() {
        return image_loader;
    }
}
