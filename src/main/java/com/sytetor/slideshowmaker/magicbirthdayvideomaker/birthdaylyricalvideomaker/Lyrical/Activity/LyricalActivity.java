/*
 * The screen works in two asynchronous steps that share the activity's fields. Retrofit fills
 * videos and a matching list of titles, so a row's position indexes straight into videos. A tap
 * starts an OkHttp download whose callbacks run off the UI thread and hand their result back
 * through runOnUiThread to downloaded. That method stores the file in LyricalConst.overlayVideo
 * before the picker opens. Later the picker calls the static takePhotos, which rebuilds the temp
 * folder and opens the reorder screen.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LoadingDialog;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LyricalConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Retrofit.LyricalAPIInterface;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Retrofit.Model.VideoData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Retrofit.Model.VideoModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.RetrofitClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.BaseActivity;

/**
 * The lyrical video templates from the content server. A tap downloads the template's overlay
 * video (the lyrics over black, with the song) into the lyrical work folder, then the photo picker
 * takes the template's number of photos, which SwapAndEditActivity puts in order.
 */
public class LyricalActivity extends BaseActivity {
    /**
     * Holds the server's templates in the same order as the titles given to the list adapter; it
     * is filled once, in the Retrofit response.
     */
    public final List<VideoData> videos = new ArrayList<>();
    public ListView listView;
    /**
     * One dialog per screen: download shows it, and downloaded dismisses it on success and on
     * failure.
     */
    public final LoadingDialog loadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lyrical);
        this.listView = findViewById(R.id.lvLyrical);
        // The position is valid for videos because the adapter's titles were built from videos in
        // the same order.
        this.listView.setOnItemClickListener((parent, view, position, id) -> download(this.videos.get(position)));
        // The request is keyed by this app's package name; on Android, Retrofit delivers both
        // callbacks on the main thread, so they may touch views directly.
        RetrofitClient.getClient().create(LyricalAPIInterface.class).getVideoData(getPackageName()).enqueue(new Callback<VideoModel>() {
            @Override
            public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                // A non-2xx answer, a missing body or a body without a data list all go to
                // onFailure, so the failure message is shown in one place; a 404, for example,
                // becomes IOException "answer 404".
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    onFailure(call, new IOException("answer " + response.code()));
                    return;
                }
                // Titles are taken in the order of videos, which keeps list positions and template
                // indexes aligned.
                videos.addAll(response.body().getData());
                List<String> titles = new ArrayList<>();
                for (VideoData video : videos) {
                    titles.add(video.getTitle());
                }
                listView.setAdapter(new ArrayAdapter<>(LyricalActivity.this, android.R.layout.simple_list_item_1, titles));
            }

            @Override
            public void onFailure(Call<VideoModel> call, Throwable t) {
                // Only the failure text is revealed; the list stays without an adapter and shows
                // no rows.
                findViewById(R.id.tvLyricalFailed).setVisibility(View.VISIBLE);
            }
        });
    }

    /** Fetches the overlay video off the UI thread, then goes on to the photos. */
    void download(VideoData video) {
        // Shown before the request starts; each callback path below ends in downloaded, which
        // dismisses it.
        this.loadingDialog.show(getSupportFragmentManager(), "loading");
        // The file is named by template id, for example id 12 gives 12.mp4 in blackvideofolder, so
        // a second tap on the same template writes the same file.
        File file = new File(LyricalConst.blackvideofolder, video.getId() + ".mp4");
        // OkHttp runs these callbacks on a background thread, which is why each of them goes
        // through runOnUiThread before touching the dialog or starting an activity.
        new OkHttpClient().newCall(new Request.Builder().url(video.getBlackScreenVideo()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A null file is how downloaded learns of a failure; the count of 0 is not used
                // then.
                runOnUiThread(() -> downloaded(null, 0));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx answer is treated like a network error, so it also reaches
                    // downloaded with a null file.
                    onFailure(call, new IOException("answer " + response.code()));
                    return;
                }
                // The work folder may not exist yet, so its parents are made before the file is
                // opened.
                file.getParentFile().mkdirs();
                try (ResponseBody body = response.body(); FileOutputStream out = new FileOutputStream(file)) {
                    // The whole video is read into memory, then written; try-with-resources closes
                    // both the body and the stream.
                    out.write(body.bytes());
                }
                // The template's photo count travels with the file so the picker knows how many
                // photos to take.
                runOnUiThread(() -> downloaded(file, video.getImgCount()));
            }
        });
    }

    void downloaded(File file, int count) {
        // Dismissed first so that both outcomes close the spinner.
        this.loadingDialog.dismiss();
        if (file == null) {
            Toast.makeText(this, R.string.lyrical_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in a static field so that later lyrical screens can find the overlay video.
        LyricalConst.overlayVideo = file.getAbsolutePath();
        // img_count tells the picker how many photos the template takes.
        startActivity(new Intent(this, GalleryActivity.class).putExtra("img_count", count));
    }

    /**
     * The photo picker's Next for a lyrical video: the picked photos (at most count) become
     * img00.jpg, img01.jpg ... of the lyrical temp folder, and SwapAndEditActivity orders them.
     */
    public static void takePhotos(Activity picker, int count) {
        File folder = new File(LyricalConst.tempImagesfolder);
        folder.mkdirs();
        // Old photos are removed first; otherwise a previous template with 8 photos would leave
        // img05 to img07 behind when the new one takes 5.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // Copies only what was picked when there are fewer photos than count: count 6 with 4
        // picked gives img00 to img03.
        for (int i = 0; i < Math.min(count, MyApplication.selectedImages.size()); i++) {
            try {
                // The two-digit index keeps name order equal to play order, so img09 sorts before
                // img10.
                SwapAndEditActivity.copy(new File(MyApplication.selectedImages.get(i).getImagePath()), new File(folder, String.format("img%02d.jpg", i)));
            } catch (IOException e) {
                // A failed copy is logged and skipped, which leaves that index missing from the
                // folder.
                e.printStackTrace();
            }
        }
        // ImageCount carries the template's count, not the number of files actually copied.
        picker.startActivity(new Intent(picker, SwapAndEditActivity.class).putExtra("ImageCount", count));
    }
}
