package components;

import android.media.MediaPlayer;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;

/**
 * Once the track is prepared: keeps its length in the music data and stops the player.
 */
public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MusicData musicData;

    public MusicPreparedListener(MusicData musicData) {
        this.musicData = musicData;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.musicData.track_duration = player.getDuration();
        player.stop();
    }
}
