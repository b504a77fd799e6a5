package frame;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Plays a theme's frames on an ImageView, one after another and over again, FPS frames a second,
 * from start() until stop().
 */
public class FrameRenderTask implements Runnable {
    /** The overlay's speed; the effect export plays the frames at the same rate. */
    public static final int FPS = 10;
    /** This one's speed, FPS unless set. */
    public int fps = FPS;
    public final FrameImageLoader loader;
    public final ImageView view;
    public final ArrayList<String> frames;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;

    public FrameRenderTask(FrameImageLoader loader, ImageView view, ArrayList<String> frames) {
        this.loader = loader;
        this.view = view;
        this.frames = frames;
    }

    public void start() {
        this.handler.removeCallbacks(this);
        run();
    }

    public void stop() {
        this.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (this.frames.isEmpty()) {
            return;
        }
        this.view.setImageBitmap(this.loader.load(this.frames.get(this.index++ % this.frames.size())));
        this.handler.postDelayed(this, 1000 / this.fps);
    }
}
