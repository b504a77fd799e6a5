package util;

/**
 * Small string helpers.
 */
public class PathBuilder {
    /** The three parts joined, as the reminder worker builds its query and text. */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
