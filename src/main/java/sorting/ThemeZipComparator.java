package sorting;

import java.util.Comparator;

/**
 * Orders a theme's frame files by name, case aside. The int tells the callers apart (2, the
 * slideshow; 3, the effect screen; 4, the video effect) and changes nothing.
 */
public class ThemeZipComparator implements Comparator<String> {
    public final int type;

    public ThemeZipComparator(int type) {
        this.type = type;
    }

    @Override
    public int compare(String first, String second) {
        return first.compareToIgnoreCase(second);
    }
}
