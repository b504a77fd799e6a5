package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.music.audio_activity_tab;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import server.ContentServer;

/**
 * The music picker, as PreviewActivity2's Music button starts it, against the content server
 * serving its song (music/Birthday Tune.mp3, which it makes with ffmpeg). A device song picked
 * there goes into the export in PreviewTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
    static File content;
    ContentServer server;

    @BeforeClass
    public static void makeContent() throws IOException {
        content = Files.createTempDirectory("content").toFile();
    }

    @Before
    public void startServer() throws IOException {
        this.server = new ContentServer(content, 0);
        MyApplication.MAIN_BASE_URL = this.server.url();
    }

    @After
    public void stopServer() {
        this.server.stop();
    }

    static File song() {
        return new File(content, "music/Birthday Tune.mp3");
    }

    /** A device song (a MediaStore row), a 3 s tone at 22050 Hz; add it before the Create screen reads the songs. */
    static File addSong() throws Exception {
        return addSong("Party.mp3");
    }

    /** A song of that file name, in the format its extension names. */
    static File addSong(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        ContentResolver resolver = MyApplication.instance.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        File mp3;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            mp3 = new File(cursor.getString(0));
        }
        // Robolectric's MediaStore lists every row as a photo too: dated earliest, its album comes after the photos'.
        ContentValues date = new ContentValues();
        date.put(MediaStore.Audio.Media.DATE_ADDED, 0);
        resolver.update(uri, date, null, null);
        mp3.getParentFile().mkdirs();
        PreviewTest.run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=f=440:d=3", "-ar", "22050", "-ac", "1", mp3.getAbsolutePath());
        // Its length, as the picker's retriever reads it (Robolectric decodes nothing).
        ShadowMediaMetadataRetriever.addMetadata(mp3.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return mp3;
    }

    /** The picker that the screen's Music button starts. */
    static audio_activity_tab openPicker(Activity screen, int musicButton) {
        screen.findViewById(musicButton).performClick();
        audio_activity_tab picker = StartTest.next(screen, audio_activity_tab.class);
        SlideshowTest.settle(picker);
        return picker;
    }

    /** Hands the picker's result to the screen that started it. */
    static void handBack(Activity screen, Activity picker) {
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Picks the device's first song in the picker that the screen's Music button starts, and hands it back. */
    static void pickDeviceSong(Activity screen, int musicButton) {
        audio_activity_tab picker = openPicker(screen, musicButton);
        ListView list = picker.findViewById(R.id.deviceList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        handBack(screen, picker);
    }

    /** The editor took the song: it is the music, titled with its name, and the editor's player plays it. */
    static void assertTaken(PreviewActivity2 preview, File mp3) {
        MusicData music = MyApplication.instance.musicData;
        assertEquals(mp3.getAbsolutePath(), music.track_data);
        assertEquals(mp3.getName().replace(".mp3", ""), music.track_Title);
        assertEquals(DataSource.toDataSource(mp3.getAbsolutePath()), shadowOf(preview.videoView).getDataSource());
        assertTrue(preview.videoView.isPlaying());
    }

    /** The server song's length in ms as ffprobe reads it, taught to the retriever for its copy at mp3 (Robolectric decodes nothing). */
    static int teachLength(File mp3) throws IOException {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", song().getPath()).start();
        int ms = (int) Math.round(Double.parseDouble(new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim()) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(mp3.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return ms;
    }

    /** The online tab, once the server's list is in. */
    static RecyclerView onlineList(audio_activity_tab picker) throws InterruptedException {
        picker.findViewById(R.id.tabOnline).performClick();
        RecyclerView list = picker.findViewById(R.id.gridview);
        StoreTest.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static View firstSong(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Taps the button (a song's row or play button, a theme), says yes to its download, lets the
     * rewarded ad's load fail (a second) and waits for the download's dialog to close.
     */
    static void download(View button) throws InterruptedException {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog progress = ShadowDialog.getLatestDialog();
        StoreTest.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void onlineSongIsDownloadedOnceThenReused() throws Exception {
        PreviewActivity2 preview = PreviewTest.open(new ArrayList<>());
        audio_activity_tab picker = openPicker(preview, R.id.lin_img_AddMusic_click);
        RecyclerView list = onlineList(picker);
        assertEquals("Birthday Tune.mp3", ((TextView) firstSong(list).findViewById(R.id.tv_musicname)).getText().toString());
        assertEquals("( 00:03 )", ((TextView) firstSong(list).findViewById(R.id.tv_musicduaration)).getText().toString());
        File saved = new File(Glob.getOnlineMusicPath(picker), "Birthday Tune.mp3");
        int ms = teachLength(saved);

        download(firstSong(list));
        handBack(preview, picker);

        assertTaken(preview, saved);
        assertEquals(ms, MyApplication.instance.musicData.track_duration);
        assertArrayEquals(Files.readAllBytes(song().toPath()), Files.readAllBytes(saved.toPath()));

        // the second tap hands the file over at once, with no dialog and no download, also in a
        // picker the system has recreated
        MyApplication.instance.musicData = null;
        preview.findViewById(R.id.lin_img_AddMusic_click).performClick();
        ActivityController<audio_activity_tab> controller = Robolectric.buildActivity(audio_activity_tab.class, shadowOf(preview).getNextStartedActivity()).setup();
        onlineList(controller.get());
        audio_activity_tab again = controller.recreate().get();
        firstSong(onlineList(again)).performClick();
        handBack(preview, again);
        assertTaken(preview, saved);
    }

    @Test
    public void serverStoppedShowsFailure() throws Exception {
        this.server.stop();
        PreviewActivity2 preview = PreviewTest.open(new ArrayList<>());
        audio_activity_tab picker = openPicker(preview, R.id.lin_img_AddMusic_click);
        picker.findViewById(R.id.tabOnline).performClick();
        View failure = picker.findViewById(R.id.noInternet);

        StoreTest.waitFor(() -> failure.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, picker.findViewById(R.id.onlinProgressbar).getVisibility());
        assertNull(((RecyclerView) picker.findViewById(R.id.gridview)).getAdapter());
        // back from the picker, the editor keeps its own tune
        picker.onBackPressed();
        handBack(preview, picker);
        assertEquals("temp", MyApplication.instance.musicData.track_Title);
    }

    @Test
    public void brokenDownloadLeavesNoFileAndTheNextOneWorks() throws Exception {
        try (Relay relay = new Relay(URI.create(this.server.url()).getPort())) {
            MyApplication.MAIN_BASE_URL = "http://127.0.0.1:" + relay.socket.getLocalPort() + "/";
            PreviewActivity2 preview = PreviewTest.open(new ArrayList<>());
            audio_activity_tab picker = openPicker(preview, R.id.lin_img_AddMusic_click);
            RecyclerView list = onlineList(picker);
            File saved = new File(Glob.getOnlineMusicPath(picker), "Birthday Tune.mp3");

            // the connection drops before the answer (the play button's download, which waits until
            // the ad's load fails), then halfway through the song
            for (int limit : new int[]{0, (int) song().length() / 2}) {
                relay.limit = limit;
                download(limit == 0 ? firstSong(list).findViewById(R.id.playpauese) : firstSong(list));
                assertFalse(saved.exists());
                assertFalse(picker.isFinishing());
                assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            }

            relay.limit = Integer.MAX_VALUE;
            download(firstSong(list));
            handBack(preview, picker);
            assertTaken(preview, saved);
            assertArrayEquals(Files.readAllBytes(song().toPath()), Files.readAllBytes(saved.toPath()));
        }
    }

    /**
     * Passes connections on to the content server and cuts each connection off after `limit` bytes,
     * the limit of the moment (a kept-alive connection too). The server's list, asked through it,
     * points the downloads at it too.
     */
    static class Relay implements Closeable {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        volatile int limit = Integer.MAX_VALUE;

        Relay(int port) throws IOException {
            daemon(() -> {
                while (true) {
                    Socket client = this.socket.accept();
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
                    daemon(() -> client.getInputStream().transferTo(server.getOutputStream()));
                    daemon(() -> {
                        try (client; server) {
                            byte[] buffer = new byte[1024];
                            int count;
                            for (int sent = 0; (count = server.getInputStream().read(buffer)) > 0 && sent < this.limit; sent += count) {
                                client.getOutputStream().write(buffer, 0, Math.min(count, this.limit - sent));
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void close() throws IOException {
            this.socket.close();
        }
    }

    interface Job {
        void run() throws IOException;
    }

    /** Runs the job on its own thread until it ends or its sockets close. */
    static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // a socket closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
