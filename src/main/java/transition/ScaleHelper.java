package transition;

/**
 * How many steps (frames) one transition between two photos takes.
 */
public class ScaleHelper {
    public static int totalSteps = 20;
}
