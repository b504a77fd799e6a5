package util;

/**
 * Path helpers of the video list.
 */
public class PathUtils {
    /** The builder's text with the name and the separator after it. */
    public static String append(StringBuilder builder, String name, String separator) {
        return builder.append(name).append(separator).toString();
    }
}
