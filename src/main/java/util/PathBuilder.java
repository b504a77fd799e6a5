package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small string and view helpers.
 */
public class PathBuilder {
    /** The three parts joined, as the reminder worker builds its query and text. */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** The layout inflated with the parent's context, as a list row is. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
