/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal, not served by any registry): loads an image
 * URL on a background thread and shows it in a view on the main thread (an ImageView's image,
 * any other view's background), keeping recent images in memory. The last display call for a view
 * wins.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

    private static FinalBitmap instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap();
        }
        return instance;
    }

    public void display(View view, String uri) {
        display(view, uri, 0, 0);
    }

    /** Shows the image scaled to width x height pixels (its own size when they are 0). */
    public void display(final View view, final String uri, final int width, final int height) {
        final String key = uri + "@" + width + "x" + height;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            pending.remove(view);
            show(view, cached);
            return;
        }
        pending.put(view, key);
        Thread thread = new Thread(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = FinalHttp.read(FinalHttp.open(uri));
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null) {
                    cache.put(key, loaded);
                }
                if (key.equals(pending.get(view))) {
                    pending.remove(view);
                    if (loaded != null) {
                        show(view, loaded);
                    }
                }
            });
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
