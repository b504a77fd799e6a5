package frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Decodes the theme's frames and keeps the last ones decoded, so that a looping overlay does not
 * decode each frame again. One for the app, in instance.
 */
public class FrameImageLoader {
    public static FrameImageLoader instance;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public Bitmap load(String path) {
        Bitmap bitmap = this.cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                this.cache.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
