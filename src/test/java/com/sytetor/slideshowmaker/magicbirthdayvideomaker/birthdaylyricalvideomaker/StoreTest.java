/*
 * Runs the theme and sticker stores against a local ContentServer that serves the CONTENT folder.
 * The server is started once for the class and stopped after it. Before each test the app's base
 * URL is pointed back at the server, because some tests replace it with a relay or a dead address.
 * waitFor() lets the main looper run callbacks from the network threads until a condition holds,
 * and storeList() builds on it so that store cells can be tapped. Installed packs are compared
 * byte for byte with the served folders.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ThemeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import data.StickerCacheHelper;
import server.ContentServer;

/**
 * The theme and sticker stores against the content server on 127.0.0.1. The stores are opened
 * with the plain Intent their launchers build; PreviewTest downloads a theme from the slideshow
 * editor's theme button.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    static final File CONTENT = new File("stubs/server/content");
    static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 is passed to the server; the tests read the address back through url() rather
        // than fixing a port.
        server = new ContentServer(CONTENT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Reset before every test, since a test may leave the base URL pointing at a relay or a
        // stopped server.
        MyApplication.MAIN_BASE_URL = server.url();
    }

    /** Runs the main looper until the condition holds, while the network threads work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep each: about 10 seconds plus the time the looper work
        // takes, then the test fails.
        for (int i = 0; i < 500; i++) {
            // Network results reach the activity as main-looper tasks; idling runs them so the
            // condition can change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the store's list and lays it out, so that its cells can be tapped. */
    static RecyclerView storeList(Activity store) throws InterruptedException {
        RecyclerView list = store.findViewById(R.id.storeRecyclerview);
        // The adapter is set only once the list has arrived, so its presence marks the end of the
        // fetch.
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static <T extends Activity> T open(Class<T> store) {
        // An explicit Intent with the application as context; no extras are added.
        return Robolectric.buildActivity(store, new Intent(MyApplication.instance, store)).setup().get();
    }

    /** Every file of the server's pack folder is in the app's folder, with the same bytes. */
    static void assertSameFiles(File served, File installed) throws IOException {
        // Only the served side is walked: extra files in the installed folder go unnoticed, and a
        // missing copy makes readAllBytes throw.
        for (File file : served.listFiles()) {
            File copy = new File(installed, file.getName());
            if (file.isDirectory()) {
                assertSameFiles(file, copy);
            } else {
                // The copy's path is the failure message, so a mismatch names the file.
                assertArrayEquals(copy.getPath(), Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
            }
        }
    }

    @Test
    public void presentThemeIsReturnedWithoutDownload() throws Exception {
        // mkdirs() returns false for a folder that already exists, so this also requires the theme
        // to be absent beforehand.
        assertTrue(new File(MyApplication.instance.getFilesDir(), "Theme/Confetti").mkdirs());
        ThemeActivity themes = open(ThemeActivity.class);

        // Position 1 is expected to be Confetti; because its folder exists, the tap returns at
        // once with the name in the "result" extra.
        storeList(themes).findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(themes.isFinishing());
        assertEquals("Confetti", shadowOf(themes).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void brokenThemeDownloadInstallsNothingAndTheNextOneWorks() throws Exception {
        try (MusicTest.Relay relay = new MusicTest.Relay(URI.create(server.url()).getPort())) {
            // The app now talks to the relay, which forwards to the real server and drops the
            // connection after the limit set below.
            MyApplication.MAIN_BASE_URL = "http://127.0.0.1:" + relay.socket.getLocalPort() + "/";
            ThemeActivity themes = open(ThemeActivity.class);
            RecyclerView list = storeList(themes);
            File installed = new File(themes.getFilesDir(), "Theme/Balloons");

            // the connection drops before the answer, then partway through the zip (some 4 kB)
            for (int limit : new int[]{0, 2000}) {
                relay.limit = limit;
                MusicTest.download(list.findViewHolderForAdapterPosition(0).itemView);
                assertFalse(installed.exists());
                assertFalse(themes.isFinishing());
                // After each failed download any dialog the store opened is closed again, and no
                // partial Balloons folder is left.
                assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            }

            // With no limit the relay passes the whole answer, so the same cell now installs the
            // theme and the store finishes.
            relay.limit = Integer.MAX_VALUE;
            MusicTest.download(list.findViewHolderForAdapterPosition(0).itemView);
            assertTrue(themes.isFinishing());
            assertSameFiles(new File(CONTENT, "themes/Balloons"), installed);
        }
    }

    @Test
    public void stickerListHidesPresentPackAndTapInstallsAnother() throws Exception {
        assertTrue(new File(MyApplication.instance.getFilesDir(), "Sticker/PartyHats").mkdirs());
        StickerStoreActivity store = open(StickerStoreActivity.class);
        RecyclerView list = storeList(store);
        // The server lists two packs here; PartyHats already has a folder, so only one cell is
        // left.
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The installed pack leaves the list, so the count reaching 0 marks the end of the
        // install.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // The served folder name has a space and the installed folder has none.
        assertSameFiles(new File(CONTENT, "stickers/Birthday Cakes"), new File(store.getFilesDir(), "Sticker/BirthdayCakes"));
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // The sticker list's fetch date is stored as today, which lets a later open use the cache.
        assertEquals(StickerCacheHelper.getInstance().today(),
                store.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("StickerDate", ""));
    }

    @Test
    public void withoutServerStoresShowNoDataAndTodaysStickerCacheIsUsed() throws Exception {
        // A server started and stopped at once gives an address where nothing answers.
        ContentServer stopped = new ContentServer(CONTENT, 0);
        stopped.stop();
        MyApplication.MAIN_BASE_URL = stopped.url();

        ThemeActivity themes = open(ThemeActivity.class);
        waitFor(() -> themes.findViewById(R.id.nodatafound).getVisibility() == View.VISIBLE);
        assertEquals("Something Went wrong", ShadowToast.getTextOfLatestToast());

        StickerStoreActivity store = open(StickerStoreActivity.class);
        waitFor(() -> store.noDataLayout.getVisibility() == View.VISIBLE);
        // The progress dialog must be closed once the failure is shown.
        assertFalse(store.progressDialog.isShowing());

        // A list fetched today is shown from the cache, with no request.
        MyApplication.instance.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit()
                .putString("sticker", "{\"flag\":true,\"data\":[{\"title\":\"Hats\",\"thumbnail\":\"\",\"assets\":\"\",\"assets_size\":1}]}")
                .putString("StickerDate", StickerCacheHelper.getInstance().today()).apply();
        StickerStoreActivity cached = open(StickerStoreActivity.class);
        // No waitFor is needed: the cached list is in the adapter as soon as setup() returns,
        // though the server is still down.
        assertEquals(1, cached.recyclerView.getAdapter().getItemCount());
    }
}
