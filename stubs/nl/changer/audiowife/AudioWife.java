// Stand-in for AudioWife (nl.changer:audiowife, not served): the one player that a song list
// plays through. The app only stops it before a download (pause, release) and plays nothing
// through it, so there is never a song to stop.
package nl.changer.audiowife;

public class AudioWife {
    private static final AudioWife INSTANCE = new AudioWife();

    public static AudioWife getInstance() {
        return INSTANCE;
    }

    public void pause() {
    }

    public void release() {
    }
}
