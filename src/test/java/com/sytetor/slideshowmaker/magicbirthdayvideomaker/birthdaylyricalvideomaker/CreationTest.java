/*
 * Robolectric tests of the saved-work screens: the creations list with its video and image tabs,
 * the video viewer that plays and shares a file, and the full-screen player. Each test writes
 * small files under external storage through save, which also registers a 4000 ms length for the
 * file with ShadowMediaPlayer, so any player that opens them reports that length. Screens are
 * reached by clicks and followed with StartTest.next, and page lays out the pager's current
 * fragment list so its view holders exist before a test taps them.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.StartTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import ui.CreationPageFragment;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.CreationActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.SaveAndShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /**
     * Writes the file name as its content, so each file has distinct bytes that later reads can
     * compare. The given modification time sets the order between files. MediaInfo(4000, 0) gives
     * a 4000 ms duration and no preparation delay.
     */
    private static File save(String name, long time) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "BirthdayVideoMaker/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(time);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        return file;
    }

    private static RecyclerView page(CreationActivity creation) {
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
        // fragment it adds for a page.
        String tag = "android:switcher:" + R.id.viewpager + ":" + creation.pager.getCurrentItem();
        RecyclerView list = ((CreationPageFragment) creation.getSupportFragmentManager().findFragmentByTag(tag)).recyclerView;
        // Without a measure and layout at a fixed 1080×2000 size, the list creates no holders and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void creationsListSavedWorkAndOpenAVideoToShare() throws Exception {
        // Two videos and one image, modified at 1000, 2000 and 3000 ms. The video tab later shows
        // Video_2, the newer one, at position 0.
        save("Video_1.mp4", 1000);
        File newest = save("Video_2.mp4", 2000);
        File card = save("Card.jpg", 3000);
        // A file where the player's temp folder would be: there is nothing to list.
        File temp = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker/.Temp_videos");
        temp.getParentFile().mkdirs();
        temp.createNewFile();
        StartTest.grantMediaPermissions();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnCreations).performClick();
        CreationActivity creation = next(home, CreationActivity.class);

        // Only the two .mp4 files are listed on the video page; the .jpg is not.
        assertEquals(2, page(creation).getAdapter().getItemCount());
        // The image tab moves the pager to page 1, turns its own label blue and turns the video
        // label black.
        creation.findViewById(R.id.llImage).performClick();
        assertEquals(1, creation.pager.getCurrentItem());
        assertEquals(creation.getColor(R.color.blue), ((TextView) creation.findViewById(R.id.txtImage)).getCurrentTextColor());
        assertEquals(creation.getColor(R.color.black), creation.Video_txt.getCurrentTextColor());
        assertEquals(1, page(creation).getAdapter().getItemCount());
        page(creation).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A tap on the single image opens the share screen with the image's absolute path under
        // "path".
        assertEquals(card.getAbsolutePath(), next(creation, SaveAndShareActivity.class).getIntent().getStringExtra("path"));

        creation.findViewById(R.id.llVideo).performClick();
        page(creation).findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoViewActivity video = next(creation, VideoViewActivity.class);
        // Reporting the surface as ready makes the player start. Its handler thread runs first and
        // then the main looper, so the work it posts back is also done before the checks.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(JZMediaManager.instance().mMediaHandlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The player's MediaPlayer plays the file (no frame is drawn here, so the player's own
        // state stays "preparing").
        ShadowMediaPlayer mediaPlayer = shadowOf(((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer);
        assertEquals(DataSource.toDataSource(newest.getAbsolutePath()), mediaPlayer.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, mediaPlayer.getState());

        video.findViewById(R.id.iv_more).performClick();
        // The started intent is a chooser, and the actual share intent travels inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri of the app's own FileProvider, whose authority is the
        // package name plus ".fileprovider".
        assertEquals(video.getPackageName() + ".fileprovider", uri.getAuthority());
        // Left open: closing a provider's stream needs java.io opened to Robolectric on Java 17.
        InputStream in = video.getContentResolver().openInputStream(uri);
        // The bytes read through the provider must equal the file's bytes, which are the text
        // "Video_2.mp4".
        assertArrayEquals(Files.readAllBytes(newest.toPath()), in.readAllBytes());

        // When the viewer is opened from the list, back only finishes it and starts no other
        // screen.
        video.onBackPressed();
        assertTrue(video.isFinishing());
        assertNull(shadowOf(video).getNextStartedActivity());
    }

    @Test
    public void videoFromARendererClearsTheTempFolderAndBackGoesHome() throws Exception {
        // The viewer is opened with a "filepath" extra, the way a renderer opens it. Creating the
        // screen deletes the file that sits in the temp folder.
        File made = save("Video_3.mp4", 1000);
        File temp = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker/.Temp_videos/part.mp4");
        temp.getParentFile().mkdirs();
        temp.createNewFile();
        Intent intent = new Intent(MyApplication.instance, VideoViewActivity.class).putExtra("filepath", made.getAbsolutePath());
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertFalse(temp.exists());

        // The dialog shown on opening is dismissed through its bt_later button before back is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_later).performClick();
        video.onBackPressed();
        // On this route, back starts MainActivity; next fails if any other screen was started.
        next(video, MainActivity.class);
        assertTrue(video.isFinishing());
    }

    @Test
    public void fullScreenStartsAtTheGivenTimeSeeksAndPauses() throws Exception {
        File file = save("Video_4.mp4", 1000);
        // "currenttime" is the start position in milliseconds: 2000 of the file's 4000.
        Intent intent = new Intent(MyApplication.instance, FullScreenActivity.class)
                .putExtra("Url", file.getAbsolutePath()).putExtra("currenttime", 2000);
        FullScreenActivity player = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        VideoView view = player.videoView;
        assertEquals(file.getAbsolutePath(), shadowOf(view).getVideoURIString());

        // A real prepared MediaPlayer on the same path reports the 4000 ms registered by save, and
        // it is handed to the view's prepared listener.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(mediaPlayer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());
        // The seek bar spans the whole duration: 4000 ms is shown as "00:04". The start position
        // of 2000 ms is shown as "00:02".
        assertEquals(4000, player.seekBar.getMax());
        assertEquals("00:04", player.endTimeText.getText().toString());
        assertEquals(2000, player.seekBar.getProgress());
        assertEquals("00:02", player.startTimeText.getText().toString());

        SeekBar seekBar = player.seekBar;
        // A change marked as coming from the user seeks the video to 3000 ms and updates the
        // elapsed label.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
        assertEquals(3000, view.getCurrentPosition());
        assertEquals("00:03", player.startTimeText.getText().toString());

        // Tapping the button while playing pauses the video and switches the icon to ic_play.
        player.playPauseButton.performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(player.playPauseButton.getDrawable()).getCreatedFromResId());
        // On completion, the seek bar goes back to 0.
        shadowOf(view).getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals(0, seekBar.getProgress());
    }
}
