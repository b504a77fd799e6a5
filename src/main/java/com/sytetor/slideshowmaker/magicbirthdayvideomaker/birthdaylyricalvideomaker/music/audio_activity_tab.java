package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.music;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import audio.AudioTrack;
import ui.BaseActivity;

/**
 * The music picker, in two tabs: the device's songs (MyApplication.musicList, which
 * SelectOptionActivity reads from MediaStore) and the server's (OnlineMusicFragment). A picked
 * song becomes MyApplication's musicData, and the screen closes with RESULT_OK.
 */
public class audio_activity_tab extends BaseActivity implements OnlineMusicFragment.OnSongPickedListener {
    private ListView deviceList;
    private View onlineContainer;
    private View tabDevice;
    private View tabOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_tab);
        this.deviceList = findViewById(R.id.deviceList);
        this.onlineContainer = findViewById(R.id.onlineContainer);
        this.tabDevice = findViewById(R.id.tabDevice);
        this.tabOnline = findViewById(R.id.tabOnline);
        ArrayList<String> names = new ArrayList<>();
        for (AudioTrack track : MyApplication.musicList) {
            names.add(new File(track.path).getName());
        }
        this.deviceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        this.deviceList.setOnItemClickListener((parent, view, position, id) -> pick(MyApplication.musicList.get(position).path));
        this.tabDevice.setOnClickListener(v -> showTab(false));
        this.tabOnline.setOnClickListener(v -> showTab(true));
        showTab(false);
    }

    /** The server's list is asked for the first time its tab is shown. */
    private void showTab(boolean online) {
        this.tabDevice.setSelected(!online);
        this.tabOnline.setSelected(online);
        this.deviceList.setVisibility(online ? View.GONE : View.VISIBLE);
        this.onlineContainer.setVisibility(online ? View.VISIBLE : View.GONE);
        if (online && getSupportFragmentManager().findFragmentById(R.id.onlineContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.onlineContainer, new OnlineMusicFragment(this)).commitNow();
        }
    }

    /** A downloaded song, from the row or from the play button. */
    @Override
    public void onSongPicked(String filename, int audionpos, int flage) {
        pick(filename);
    }

    /** Hands the song back: its path, its name as the title and its length read from the file. */
    private void pick(String path) {
        MusicData music = new MusicData();
        music.track_data = path;
        music.track_Title = new File(path).getName().replaceAll("\\.(mp3|MP3)$", "");
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            music.track_duration = duration == null ? 0 : Integer.parseInt(duration);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        MyApplication.instance.musicData = music;
        setResult(RESULT_OK);
        finish();
    }
}
