/*
 * Shows a three-column grid of frames or greetings, listed from the server or, for type 3, from a
 * cached list, and lets the user download one and then use it. The "type" launch extra drives most
 * choices: the API id, the download folder, the dialog text and what tapping a downloaded item
 * does. Each cell is bound by checking whether its file already exists on disk. A missing file
 * shows a remote preview and starts SaveFrame, whose completion refreshes the adapter so that the
 * same cell then opens the editor or returns its path. flag_stop is shared between the cancel
 * button and the download loop.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor.DownlaodFrame;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor.PhotoEditorView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils.FileUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils.FrameModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ui.BaseActivity;

import api.StickerApiService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import data.StickerCacheHelper;

public class FrameActivity extends BaseActivity {
    /**
     * Set in onCreate before setContent runs, because getMoreappApi passes it to
     * FileUtils.isOnline.
     */
    public static Activity context;
    public static String FRAME_BASE_URL = MyApplication.MAIN_BASE_URL + "frames";
    public Dialog dialog;
    public DownlaodFrame theme;
    /**
     * Value of the "type" launch extra, 0 when absent; 1 selects greetings, and the value picks
     * the folder, the API id, the dialog title and the click action.
     */
    private int type;
    public Dialog downloadDialog;
    public int pos;
    private ChooseTemplateAdapter adapter;
    private TextView download_progress;
    private RoundedHorizontalProgressBar rh_progress_bar;
    /**
     * Set true by the cancel button and read by the download loop; reset to false before each
     * download starts and again after each one finishes.
     */
    private boolean flag_stop;
    RelativeLayout relLoad;
    private TextView txt_nodata;
    public StringBuilder stringBuilder2;
    /**
     * Replaced wholesale by setFrame; the adapter and the span lookup both read whatever list this
     * field holds when they run.
     */
    private List<FrameModel.Datum> objects = new ArrayList();

    /**
     * Binds each entry of objects to a grid cell and decides, per cell, between opening the local
     * file and downloading it first.
     */
    public class ChooseTemplateAdapter extends RecyclerView.Adapter {
        public Activity activity;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_magazine, viewGroup, false));
        }


        public ChooseTemplateAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            FrameModel.Datum datum = objects.get(i);


            // The local name is the part of the asset path after its last slash, e.g.
            // "/x/frame1.png" gives "frame1.png", appended to the greetings folder for type 1 and
            // to the frames folder otherwise.
            File file;
            if (type == 1) {
                file = new File(FileUtils.getGreetingDownloadDirectoryPath(FrameActivity.this) + datum.getAssets().substring(datum.getAssets().lastIndexOf("/") + 1));
            } else {
                file = new File(FileUtils.getFrameDownloadDirectoryPath(FrameActivity.this) + datum.getAssets().substring(datum.getAssets().lastIndexOf("/") + 1));
            }


            // An existing file means this asset was already downloaded, so it is decoded straight
            // from disk and a tap opens it.
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                myViewHolder.imgView.setImageBitmap(bitmap);
                myViewHolder.relDownload.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(v -> openEditor(file, v));

            } else {
                // Not on disk yet: show the download badge and a remote preview, and make a tap
                // start the download.
                myViewHolder.relDownload.setVisibility(View.VISIBLE);
                datum.getAssets();
                Glide.with(FrameActivity.this).load(FRAME_BASE_URL + datum.getAssets()).into(myViewHolder.imgView);
                viewHolder.itemView.setOnClickListener(v -> selectFrame(datum, v));
            }

        }

        @Override
        public int getItemCount() {
            return objects.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgView;
            RelativeLayout relDownload;

            public MyViewHolder(@NonNull View view) {
                super(view);
                imgView = view.findViewById(R.id.iv_image);
                relDownload = view.findViewById(R.id.rel_download);
            }

        }

        /**
         * Turns the chosen local file into the next step. Type 2 sends it to EditImageActivity as
         * "path", together with the photos and rotation from this activity's own launch intent.
         * Type 1 passes the file as both the photo and "path1". Every other type returns the path
         * to the caller. The first two start the editor only from the interstitial ad's callback.
         */
        private void openEditor(File file, View view) {
            Intent intent = new Intent(activity, EditImageActivity.class);
            if (type == 2) {
                intent.putExtra("SELECTED_PHOTOS", getIntent().getStringExtra("SELECTED_PHOTOS"));
                intent.putExtra("rotateImage", getIntent().getIntExtra("rotateImage", 0));
                intent.putExtra("path", file.getAbsolutePath());
                PhotoEditorView.from_type = "other";


                MyApplication.adManager.showInterstitial(FrameActivity.this, () -> launchFrameIntent(intent));
            } else if (type == 1) {
                intent.putExtra("SELECTED_PHOTOS", file.getAbsolutePath());
                intent.putExtra("rotateImage", 0);
                intent.putExtra("path1", file.getAbsolutePath());
                PhotoEditorView.from_type = "edit";


                MyApplication.adManager.showInterstitial(FrameActivity.this, () -> launchEditorIntent(intent));

            } else {
                // Opened to pick a frame: hand the file back to the caller
                Intent resultIntent = getIntent();
                resultIntent.putExtra("path", file.getAbsolutePath());
                setResult(RESULT_OK, resultIntent);
                PhotoEditorView.from_type = "other";

                finish();
            }

        }

        /**
         * Clears any earlier cancel and opens the progress dialog first, since SaveFrame writes
         * into the views the dialog creates, then downloads from the same URL used for the
         * preview.
         */
        private void selectFrame(FrameModel.Datum item, View view) {
            flag_stop = false;
            setDownloadDialog(FrameActivity.this);
            new SaveFrame(FRAME_BASE_URL + item.getAssets()).execute();

        }

        private void launchEditorIntent(Intent intent) {
            startActivity(intent);
        }

        private void launchFrameIntent(Intent intent) {
            startActivity(intent);
        }
    }

    /**
     * Downloads one asset into memory, reports percent progress, writes the bytes to a file named
     * after the URL's last segment, and returns that path, or null on cancel or error.
     */
    public class SaveFrame extends AsyncTask<Void, String, String> {
        private String url;
        int count;
        File myDir;

        public SaveFrame(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voidArr) {
            // Types 2 and 3 save into the frames folder; every other type saves into the greetings
            // folder.
            if (type != 2 && type != 3) {
                myDir = new File(FileUtils.getGreetingDownloadDirectoryPath(FrameActivity.this));
            } else {
                myDir = new File(FileUtils.getFrameDownloadDirectoryPath(FrameActivity.this));
            }

            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            String fileName = this.url.substring(this.url.lastIndexOf("/") + 1);
            myDir = new File(myDir, fileName);
            try {
                URL url = new URL(this.url);
                URLConnection openConnection = url.openConnection();
                openConnection.connect();
                // This is -1 when the server sends no length; progress is then never published and
                // the bar stays where it is.
                int contentLength = openConnection.getContentLength();
                InputStream bufferedInputStream = new BufferedInputStream(url.openStream());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                long total = 0;
                // Read until the stream ends or the user cancels, reporting the percentage done when the length is known
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    this.count = read;
                    if (read == -1) {
                        break;
                    } else if (flag_stop) {
                        break;
                    } else {
                        total += this.count;
                        if (contentLength > 0) {
                            // e.g. 512 of 2048 bytes read gives 512 * 100 / 2048 = 25; total is a
                            // long, so the multiplication cannot overflow an int.
                            publishProgress(new String[]{"" + ((int) ((total * 100) / ((long) contentLength)))});
                        }
                        byteArrayOutputStream.write(buffer, 0, this.count);
                    }
                }
                byteArrayOutputStream.close();
                bufferedInputStream.close();
                byte[] toByteArray = byteArrayOutputStream.toByteArray();
                // The bytes read so far are written even after a cancel; the null result below
                // then makes onPostExecute delete this file.
                FileOutputStream fileOutputStream = new FileOutputStream(myDir);
                fileOutputStream.write(toByteArray);
                fileOutputStream.close();
                if (flag_stop) {
                    return null;
                }
                return myDir.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread with the percent string published from doInBackground, updating
         * the label and the bar created in setDownloadDialog.
         */
        @Override
        public void onProgressUpdate(String... progress) {
            FrameActivity.this.download_progress.setText(Integer.parseInt(progress[0]) + "%");
            rh_progress_bar.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * On success the rebind finds the new file on disk, so the tapped cell switches from
         * downloading to opening.
         */
        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            downloadDialog.dismiss();
            if (path != null) {
                adapter.notifyDataSetChanged();
            } else if (myDir.exists()) {
                // Remove the partially downloaded file
                myDir.delete();
            }
            flag_stop = false;
        }
    }

    /**
     * Builds the three-column grid and shows the loader, then fills the list from the cache for
     * type 3 when one exists and from the network otherwise.
     */
    private void setContent() {
        ImageView imgBack = findViewById(R.id.img_back);
        relLoad = findViewById(R.id.relLoad);
        RecyclerView rv = findViewById(R.id.catDataRlview);
        txt_nodata = findViewById(R.id.txt_nodata);
        txt_nodata.setVisibility(View.GONE);
        // Seven pixels on every side of each cell.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(7);

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        // A null entry spans the whole row
        layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return objects.get(i) == null ? 3 : 1;
            }
        });


        rv.addItemDecoration(itemOffsetDecoration);
        rv.setLayoutManager(layoutManager1);
        adapter = new ChooseTemplateAdapter(FrameActivity.this);
        rv.setAdapter(adapter);
        relLoad.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(v -> finishActivity(v));

        // Frames opened from the editor may come from the cached list
        if (type == 3) {
            // A non-null cached list skips the network request entirely; when getFrames returns
            // null the request runs as for any other type.
            if (StickerCacheHelper.getInstance().getFrames(this) != null) {
                setFrame(StickerCacheHelper.getInstance().getFrames(this).getData());
                return;
            }
        }
        getMoreappApi();
    }

    private void finishActivity(View view) {
        finish();
    }

    /**
     * Only raises the flag and closes the dialog; the running task sees the flag on its next read,
     * stops, and its onPostExecute deletes the partial file.
     */
    private void cancelDownload(View view) {

        flag_stop = true;
        if (downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

    }



    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_my_frame);
        context = FrameActivity.this;

        // Starts empty so the grid shows nothing until setFrame supplies a list.
        objects = new ArrayList<>();
        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            ((TextView) findViewById(R.id.textView3)).setText(getString(R.string.greetings));

        }
        setContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * An empty list shows the no-data message. Otherwise the native banner is shown, the list
     * replaces objects and the grid redraws; either way the loader is hidden.
     */
    private void setFrame(List<FrameModel.Datum> datumList) {
        if (datumList.size() > 0) {

            MyApplication.adManager.showNativeBanner(FrameActivity.this, (ViewGroup) findViewById(R.id.flNativeBanner));
            objects.clear();
            objects = datumList;
            relLoad.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            txt_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(getString(R.string.no_data_found));
            relLoad.setVisibility(View.GONE);
        }
    }
    /**
     * Requests the list for the current type from FRAME_BASE_URL, caches any non-greeting result,
     * then fills the grid. When offline or on any failure, it hides the loader and shows the
     * connection message instead.
     */
    public void getMoreappApi() {
        if (FileUtils.isOnline(context)) {
            relLoad.setVisibility(View.VISIBLE);

            txt_nodata.setVisibility(View.GONE);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.interceptors().add(loggingInterceptor);


            OkHttpClient okHttpClient = builder.build();


            // Callbacks are posted to the main looper, so onResponse and onFailure can change
            // views directly.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(FRAME_BASE_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();

            int type_api;
            // Server ids: 112 asks for greetings, 111 for frames.
            if (type == 1) {
                type_api = 112;
            } else {
                type_api = 111;
            }
            StickerApiService exampleAPi = retrofit.create(StickerApiService.class);

            Call<FrameModel> call = exampleAPi.getFrames(type_api);

            call.enqueue(new Callback<FrameModel>() {
                @Override
                public void onResponse(Call<FrameModel> call, Response<FrameModel> response) {
                    if (response.isSuccessful()) {
                        List<FrameModel.Datum> datumList = response.body().getData();

                        // Frame lists are cached for later offline use
                        if (type != 1) {
                            // Stores the whole response body as JSON in USER_PREF under the key
                            // "frames".
                            SharedPreferences.Editor editor = FrameActivity.this.getSharedPreferences("USER_PREF", MODE_PRIVATE).edit();
                            editor.putString("frames", new Gson().toJson(response.body()));
                            editor.apply();
                        }

                        setFrame(datumList);

                    } else {
                        // Unsuccessful HTTP responses are routed into onFailure, so the user sees
                        // the same message as for a network error.
                        onFailure(call, new java.io.IOException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<FrameModel> call, Throwable t) {
                    String string = t.getLocalizedMessage();
                    txt_nodata.setVisibility(View.VISIBLE);
                    txt_nodata.setText(getString(R.string.please_check_your_internet_connection));
                    relLoad.setVisibility(View.GONE);

                }
            });
        } else {
            txt_nodata.setVisibility(View.VISIBLE);
            relLoad.setVisibility(View.GONE);
            txt_nodata.setText(getString(R.string.please_check_your_internet_connection));
        }

    }


    /**
     * Builds and shows the modal progress dialog and stores its percent label and bar in the
     * fields that SaveFrame.onProgressUpdate writes, so it must run before the task starts.
     */
    public void setDownloadDialog(Activity activity) {
        downloadDialog = new Dialog(activity);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog_frame);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(false);
        LottieAnimationView lottieAnimationView = downloadDialog.findViewById(R.id.iv_Loading);
        TextView textView_size = downloadDialog.findViewById(R.id.txtMusicTitle);
        download_progress = downloadDialog.findViewById(R.id.download_progress);
        rh_progress_bar = downloadDialog.findViewById(R.id.rh_progress_bar);


        Button bt_cancel = downloadDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(v -> cancelDownload(v));

        if (type == 1) {
            textView_size.setText(getString(R.string.downloading_greetings));
        } else {
            textView_size.setText(getString(R.string.downloading_frame));
        }

        lottieAnimationView.setAnimation("loading.json");
        lottieAnimationView.playAnimation();
        // With back-button and outside-touch cancelling both off, the cancel button is the only
        // way to close the dialog before the download ends.
        downloadDialog.setCancelable(false);
        downloadDialog.show();


    }


}
