package util;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Small string, view and drawing helpers.
 */
public class PathBuilder {
    /** The three parts joined, as the reminder worker builds its query and text. */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** The layout inflated with the parent's context, as RecyclerView adapters make their rows. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** The file's path with the suffix after it. */
    public static String appendPath(File file, StringBuilder builder, String suffix) {
        return builder.append(file.getAbsolutePath()).append(suffix).toString();
    }

    public static Paint createPaint(int color, boolean antiAlias) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    public static void setImageTint(Context context, int colorRes, ImageView view) {
        view.setColorFilter(context.getResources().getColor(colorRes));
    }

    public static void setTextTint(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }
}
