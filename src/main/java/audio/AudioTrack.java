package audio;

/**
 * A song on the device, by its file path.
 */
public class AudioTrack {
    public String path;
}
