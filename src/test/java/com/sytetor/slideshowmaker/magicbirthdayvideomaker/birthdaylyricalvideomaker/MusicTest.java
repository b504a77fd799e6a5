package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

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
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ContentServer;

/**
 * The music picker, opened as the Music buttons open it, against the content server serving its
 * song (music/Birthday Tune.mp3, which it makes with ffmpeg).
 */
@RunWith(RobolectricTestRunner.class)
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
        StartTest.grantMediaPermissions();
    }

    @After
    public void stopServer() {
        this.server.stop();
    }

    static File song() {
        return new File(content, "music/Birthday Tune.mp3");
    }

    /** The picker as PreviewActivity2's, SelectEffectActivity's and PreviewActivity's Music buttons start it. */
    static audio_activity_tab openPicker() {
        return Robolectric.buildActivity(audio_activity_tab.class, new Intent(MyApplication.instance, audio_activity_tab.class)).setup().get();
    }

    /** The server song's length in ms as ffprobe reads it, taught to the retriever for its copy at mp3 (Robolectric decodes nothing). */
    static int teachLength(File mp3) throws IOException {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", song().getPath()).start();
        int ms = (int) Math.round(Double.parseDouble(new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim()) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(mp3.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return ms;
    }

    static void assertPicked(Activity picker, File mp3, String title, int ms) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MusicData music = MyApplication.instance.musicData;
        assertEquals(mp3.getAbsolutePath(), music.track_data);
        assertEquals(title, music.track_Title);
        assertEquals(ms, music.track_duration);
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

    /** Taps the first song, says yes to its download and waits for the download's dialog to close. */
    static void download(RecyclerView list) throws InterruptedException {
        firstSong(list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        StoreTest.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void deviceSongIsPicked() throws Exception {
        ContentResolver resolver = MyApplication.instance.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "Party.mp3");
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        File mp3;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            mp3 = new File(cursor.getString(0));
        }
        mp3.getParentFile().mkdirs();
        Files.copy(song().toPath(), mp3.toPath());
        int ms = teachLength(mp3);
        // home → Create reads the device's songs
        SlideshowTest.create();

        audio_activity_tab picker = openPicker();
        SlideshowTest.settle(picker);
        ListView list = picker.findViewById(R.id.deviceList);
        list.performItemClick(list.getChildAt(0), 0, 0);

        // the title is the file's name (MediaStore made it unique)
        assertPicked(picker, mp3, mp3.getName().replace(".mp3", ""), ms);
    }

    @Test
    public void onlineSongIsDownloadedOnceThenReused() throws Exception {
        audio_activity_tab picker = openPicker();
        RecyclerView list = onlineList(picker);
        assertEquals("Birthday Tune.mp3", ((TextView) firstSong(list).findViewById(R.id.tv_musicname)).getText().toString());
        assertEquals("( 00:03 )", ((TextView) firstSong(list).findViewById(R.id.tv_musicduaration)).getText().toString());
        File saved = new File(Glob.getOnlineMusicPath(picker), "Birthday Tune.mp3");
        int ms = teachLength(saved);

        download(list);

        assertPicked(picker, saved, "Birthday Tune", ms);
        assertArrayEquals(Files.readAllBytes(song().toPath()), Files.readAllBytes(saved.toPath()));

        // the second tap hands the file over at once, with no dialog and no download
        MyApplication.instance.musicData = null;
        audio_activity_tab again = openPicker();
        firstSong(onlineList(again)).performClick();
        assertPicked(again, saved, "Birthday Tune", ms);
    }

    @Test
    public void serverStoppedShowsFailure() throws Exception {
        this.server.stop();
        audio_activity_tab picker = openPicker();
        picker.findViewById(R.id.tabOnline).performClick();
        View failure = picker.findViewById(R.id.noInternet);

        StoreTest.waitFor(() -> failure.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, picker.findViewById(R.id.onlinProgressbar).getVisibility());
        assertNull(((RecyclerView) picker.findViewById(R.id.gridview)).getAdapter());
    }

    @Test
    public void brokenDownloadLeavesNoFileAndTheNextOneWorks() throws Exception {
        try (Relay relay = new Relay(URI.create(this.server.url()).getPort())) {
            MyApplication.MAIN_BASE_URL = "http://127.0.0.1:" + relay.socket.getLocalPort() + "/";
            audio_activity_tab picker = openPicker();
            RecyclerView list = onlineList(picker);
            File saved = new File(Glob.getOnlineMusicPath(picker), "Birthday Tune.mp3");

            // the connection drops before the answer, then halfway through the song
            for (int limit : new int[]{0, (int) song().length() / 2}) {
                relay.limit = limit;
                download(list);
                assertFalse(saved.exists());
                assertFalse(picker.isFinishing());
            }

            relay.limit = Integer.MAX_VALUE;
            download(list);
            assertTrue(picker.isFinishing());
            assertArrayEquals(Files.readAllBytes(song().toPath()), Files.readAllBytes(saved.toPath()));
        }
    }

    /**
     * Passes connections on to the content server and cuts each answer off after `limit` bytes. The
     * server's list, asked through it, points the downloads at it too.
     */
    static class Relay implements Closeable {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        volatile int limit = Integer.MAX_VALUE;

        Relay(int port) throws IOException {
            daemon(() -> {
                while (true) {
                    Socket client = this.socket.accept();
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
                    int cut = this.limit;
                    daemon(() -> client.getInputStream().transferTo(server.getOutputStream()));
                    daemon(() -> {
                        try (client; server) {
                            byte[] buffer = new byte[1024];
                            int count;
                            for (int sent = 0; sent < cut && (count = server.getInputStream().read(buffer, 0, Math.min(buffer.length, cut - sent))) > 0; sent += count) {
                                client.getOutputStream().write(buffer, 0, count);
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
