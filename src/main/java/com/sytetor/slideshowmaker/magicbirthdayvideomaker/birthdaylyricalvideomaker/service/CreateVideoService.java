/*
 * Turns the selected images, their rendered theme frames and the chosen music track into a
 * birthday slideshow video, using three ffmpeg runs. onHandleIntent calls createVideo, which first
 * sets toatalSecond and has joinAudio write a concat list that repeats the track and join it into
 * audio.mp3; it then spins until both ImageCreatorService.isImageComplate and audioJoined are set.
 * The frames of each theme folder are moved into new_temp under one running number, and the first
 * pass overlays Glob.zipPath on them with the joined audio, writing into .lastvideos. When that
 * pass ends, its handler removes temporary images and, unless the pass failed, starts a watermark
 * pass into the BirthdayVideoMaker folder of external storage; that pass's onFinish opens
 * VideoViewActivity, deletes intermediates and stops the service. toatalSecond, videoPath_final,
 * Lastfile1 and last are shared across these callbacks, and durationToprogtess turns ffmpeg's
 * time= output into the percent shown on ProgressActivity.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ProgressActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class CreateVideoService extends IntentService {
    public static final int NOTIFICATION_ID = 1001;
    /**
     * Matches the time= field of ffmpeg's progress output, for instance time=00:01:05.50, from
     * which durationToprogtess reads hours, minutes and seconds.
     */
    String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

    /**
     * Subfolders of the selected theme's image directory, sorted by name in createVideo; the first
     * pass's onFinish deletes them once their frames have been moved out.
     */
    private File[] main_file;
    /**
     * Path of the exported video; set in the first pass's onFinish and read by the second pass's
     * onFinish to scan it and open it in VideoViewActivity.
     */
    File Lastfile1;

    /**
     * Target video length in seconds, seconds per image times the number of selected images; it
     * sets the audio repeat count, the -t cut, the watermark window and the progress denominator.
     */
    private float toatalSecond;

    public CreateVideoService() {
        this(CreateVideoService.class.getName());
    }

    public CreateVideoService(String name) {
        super(name);
    }

    MyApplication application;

    /**
     * Builds the watermark pass with its own inputs: frameRate, imagePattern, audioPath,
     * outputPath, duration (the cut) and watermarkPath (the watermark image).
     * Input 1's audio is mapped.
     */
    public static String[] cmdCreateVideo2_last(String frameRate, String imagePattern, String audioPath, String outputPath, float duration, String watermarkPath) {
        // The output is re-encoded with libx264 at CRF 24 with the ultrafast preset, and -t cuts
        // it at duration, the same value where the watermark's enable window starts.
        return new String[]{"-framerate", frameRate, "-i", imagePattern, "-i", audioPath, "-filter_complex", "movie=" + watermarkPath + "[watermark];[watermark][0]scale2ref=iw:ih[wm][v];[wm]setsar=1[logo];[v][logo] overlay=1:main_h-overlay_h-1:enable=not(between'(t," + duration + ",210)') [output]", "-map", "[output]", "-map", "1:a", "-t", String.valueOf(duration), "-c:v", "libx264", "-crf", "24", "-preset", "ultrafast", outputPath};
    }

    /**
     * Appends one line to TEMP_DIRECTORY/video.txt, creating the folder and file when absent; each
     * call opens, writes and closes the file, and I/O errors are printed, never thrown to the
     * caller.
     */
    public static void appendVideoLog(String line) {
        if (!FileUtils.TEMP_DIRECTORY.exists()) {
            FileUtils.TEMP_DIRECTORY.mkdirs();
        }
        File file = new File(FileUtils.TEMP_DIRECTORY, "video.txt");
        Log.d("FFMPEG", "File append " + line);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bufferWriter = new BufferedWriter(new FileWriter(file, true));
            bufferWriter.append(line);
            bufferWriter.newLine();
            bufferWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    private File audioIp;
    private File audioFile;

    /**
     * Works like appendVideoLog but on TEMP_DIRECTORY/audio.txt, the concat list that joinAudio
     * builds and hands to ffmpeg, so the file name here and in joinAudio must stay in step.
     */
    public static void appendAudioLog(String line) {
        if (!FileUtils.TEMP_DIRECTORY.exists()) {
            FileUtils.TEMP_DIRECTORY.mkdirs();
        }
        File file = new File(FileUtils.TEMP_DIRECTORY, "audio.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bufferWriter = new BufferedWriter(new FileWriter(file, true));
            bufferWriter.append(line);
            bufferWriter.newLine();
            bufferWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private NotificationManager mNotifyManager;
    private Notification.Builder mBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("spider: ", "oncrete service called");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on its worker thread, so the busy wait in createVideo holds that
        // thread rather than the main thread.
        application = MyApplication.getInstance();
        Log.e("spider: ", "service called");
        mNotifyManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        mBuilder = new Notification.Builder(this);
        mBuilder.setContentTitle("Creating Video").setContentText("Making in progress").setSmallIcon(R.drawable.logo_128);
        createVideo();
    }

    private void createVideo() {
        // Must be set before joinAudio, which reads it to decide how often to repeat the track;
        // for example 3 s per image and 10 images give 30.
        toatalSecond = (application.getSecond() * application.getSelectedImages().size());
        joinAudio();
        // Wait until the image frames have been produced, and the audio joined: pass 1 reads it
        while (!ImageCreatorService.isImageComplate || !audioJoined) {
        }
        Log.e("createVideo", "video create start");
        // Each entry of videoImages becomes a concat line such as file '/path/img.jpg';
        // appendVideoLog only appends, and this method does not delete video.txt first.
        for (int i = 0; i < application.videoImages.size(); i++) {
            appendVideoLog(String.format("file '%s'", application.videoImages.get(i)));
        }
        // new_temp receives the moved frames; the first pass reads them through img%d.jpg and its
        // onFinish empties the folder.
        final File file = new File(FileUtils.APP_DIRECTORY, "new_temp");
        if (!file.exists()) {
            file.mkdirs();
            file.mkdir();
        }

        String trackPath = application.getMusicData().track_data;
        new File(trackPath);
        // Sorting by name fixes the order in which theme folders, and so their frames, are
        // numbered below.
        this.main_file = FileUtils.getImageDirectory(application.selectedTheme.toString()).listFiles();
        Arrays.sort(this.main_file, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((File) o1).getName().compareTo(((File) o2).getName());
            }
        });
        // jCounter runs across all theme folders without resetting: a first folder with 3 frames
        // yields img1.jpg to img3.jpg, and the next folder's first frame becomes img4.jpg.
        int jCounter = 1;
        File[] themes = this.main_file;
        int themeCount = themes.length;

        for (int themeIndex = 0; themeIndex < themeCount; ++themeIndex) {
            File theme = themes[themeIndex];
            Log.e("createVideo: ", "spider" + theme.getAbsolutePath());
            File[] frames = theme.listFiles();
            Arrays.sort(frames, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((File) o1).getName().compareTo(((File) o2).getName());
                }
            });
            int frameCount = frames.length;

            for (int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
                File frame = frames[frameIndex];
                Log.e("==>>", "" + frame.getAbsolutePath());
                File nf = new File(file, "img" + jCounter + ".jpg");
                // renameTo moves the frame, leaving the theme folder empty; that lets onFinish
                // remove the folder itself with File.delete, which deletes only empty directories.
                frame.renameTo(nf);
                ++jCounter;
            }
        }
        Log.e("spidercreateVideo: ", "length=" + file.listFiles().length + "\nsecond=" + application.getSecond() + "\ngetSelectedImages=" + application.getSelectedImages().size() + "\n");
        // Frame rate is chosen so all frames fit the total length. For example, 300 frames over 30
        // s gives 10. It is formatted to at most two decimals with a dot, as ffmpeg reads it in every
        // language, so 7.3333 becomes "7.33".
        float fraqmerate = (float) ((double) file.listFiles().length / (double) (application.getSecond() * application.getSelectedImages().size()));
        DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String s = df.format(fraqmerate);
        Log.e("createVideo: ", "fraqmerate=" + fraqmerate + "\n s=" + s + "\ntotoalsecond=" + String.valueOf(toatalSecond).split("\\.")[0]);
        // img%d.jpg is ffmpeg's numbered image-sequence pattern and matches the img1.jpg,
        // img2.jpg, ... names written above.
        File framePattern = new File(file, "img%d.jpg");
        File lastVideosDir = new File(FileUtils.APP_DIRECTORY, ".lastvideos");
        if (!lastVideosDir.exists()) {
            lastVideosDir.mkdir();
        }
        // getVideoName stamps the current time to the second; the export name in onFinish comes
        // from a later call, so the two files can carry different stamps.
        File videoFile = new File(lastVideosDir, getVideoName());
        // Kept in a field because the handler's onFinish reads it as the input of the watermark
        // pass.
        videoPath_final = videoFile.getAbsolutePath();

        Log.e("createVideo: ", videoPath_final);


        System.gc();
        File watermarkFile = new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png");
        // Input 0 is the frame sequence, input 1 is Glob.zipPath looped at 6 fps, and input 2 is
        // the joined audio. overlay=shortest=1 ends with the shorter video stream, "2:a" takes the
        // audio, and -t cuts the output at toatalSecond. watermarkFile is handed on as the watermark for
        // the second pass.
        execFFmpegBinary(new String[]{"-framerate", s, "-i", framePattern.getAbsolutePath(), "-loop", "1", "-framerate", "6", "-i", Glob.zipPath, "-i", audioFile.getAbsolutePath(), "-filter_complex", "overlay=shortest=1[final_video]","-y", "-map", "[final_video]", "-map","2:a", "-t", String.valueOf(toatalSecond),"-preset","ultrafast", videoPath_final}, file, file.listFiles().length, watermarkFile);

        // FFmpeg.execute hands the command off and returns, so the selection is cleared while the
        // first pass may still be running; the command array already holds every path it needs.
        application.clearAllSelection();

    }

    String videoPath_final;

    /**
     * framesDir is the folder of renamed frames, emptied when the command finishes. watermarkFile
     * is the watermark image used by the follow-up pass.
     */
    void execFFmpegBinary(final String[] command, final File framesDir, int length, final File watermarkFile) {
        for (int i = 0; i < command.length; i++) {
            Log.e("cmd", command[i].toString());
        }
        boolean isFFMPEGSupport = false;
        // On a device where the FFmpeg binary is not supported only a toast is shown; no callback
        // runs, so neither the cleanup nor the watermark pass happens.
        isFFMPEGSupport = FFmpeg.getInstance(this).isSupported();

        if (isFFMPEGSupport) {
            try {
                FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                    /** Set when this pass fails, so that no watermark pass follows it. */
                    boolean firstPassFailed = false;

                    @Override
                    public void onFailure(String s) {
                        Log.e("tag", "FAILED with output : " + s);
                        // No video was made: the progress screen says so and closes, and onFinish
                        // starts no watermark pass.
                        firstPassFailed = true;
                        Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        ProgressActivity.closeActivity();
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.e("tag", "SUCCESS with output : " + s);
                    }

                    @Override
                    public void onProgress(String s) {
                        Log.e("tag", "onProgress" + s);
                        // The percent is measured against toatalSecond, so for a 30 s video a time
                        // of 00:00:15.00 shows 50%.
                        int i = durationToprogtess(s);
                        ProgressActivity.circleProgressView1.setPercent(i);
                        ProgressActivity.dialog_sub.setText(i + "% ");
                        ProgressActivity.dialog_title.setText("Creating Your Video...");
                    }

                    @Override
                    public void onStart() {
                        Log.e("tag", "Started command : ffmpeg " + command);
                    }

                    // Temporary frames, theme folders and selected-image copies are removed before
                    // the watermark pass is started, or instead of it when this pass failed.
                    @Override
                    public void onFinish() {
                        if (framesDir.exists()) {
                            File[] listFiles = framesDir.listFiles();
                            for (int i = 0; i < listFiles.length; i++) {
                                File file = listFiles[i];
                                file.delete();
                            }
                        }
                        try {
                            // main_file holds the theme folders, empty by now because createVideo
                            // moved their frames out; any exception here is printed so the rest of
                            // the cleanup and the watermark pass still go on.
                            for (int i = 0; i < main_file.length; i++) {
                                main_file[i].delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // .SelectedImage is emptied file by file; the folder itself stays.
                        File file2 = new File(FileUtils.APP_DIRECTORY, ".SelectedImage");
                        if (file2.exists()) {
                            File[] listFiles2 = file2.listFiles();
                            for (int j = 0; j < listFiles2.length; j++) {
                                File file3 = listFiles2[j];
                                file3.delete();
                            }
                        }
                        if (firstPassFailed) {
                            return;
                        }
                        // The export goes to BirthdayVideoMaker in external storage, while the
                        // first pass wrote into the app's .lastvideos.
                        File file = new File(Environment.getExternalStorageDirectory(), "/BirthdayVideoMaker/");
                        if (!file.exists()) {
                            file.mkdir();
                            file.mkdirs();
                        }
                        Lastfile1 = new File(file, getVideoName());

                        // scale2ref sizes the watermark to the video's own width and height,
                        // setsar gives it a square sample aspect, and it is placed at x 1 and y
                        // main_h-overlay_h-1; a 720x1280 video gets a 720x1280 watermark at (1,
                        // -1). It is switched off for t from toatalSecond to 210, and since the
                        // first pass cut the input at toatalSecond it shows across the clip.
                        String[] commands = new String[]{"-i", videoPath_final, "-filter_complex", "movie=" + watermarkFile.getAbsolutePath() + "[watermark];[watermark][0]scale2ref=iw:ih[wm][v];[wm]setsar=1[logo];[v][logo] overlay=1:main_h-overlay_h-1:enable=not(between'(t," + toatalSecond + ",210)') ", "-c:v", "libx264", "-crf", "24", Lastfile1.getAbsolutePath()};
                        // watermarkFile is passed on so that the export's onFinish can delete it.
                        execFFmpegBinary_overlay(commands, watermarkFile);
                    }
                });
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    int last = 0;


    /**
     * Returns the percent of toatalSecond reached by the last time= value in str. Text without
     * time= returns the previous result kept in last, so lines without progress do not reset the
     * bar; last is shared by both passes.
     */
    public int durationToprogtess(String str) {
        Matcher matcher = Pattern.compile(timeRe).matcher(str);
        if (!TextUtils.isEmpty(str) && str.contains("time=")) {
            int progress_value = 0;
            // With several matches in one chunk only the last counts, as each match overwrites
            // progress_value; if time= is present but the pattern finds no match, 0 is returned
            // and stored in last.
            while (matcher.find()) {
                String duration = matcher.group();
                String substring = duration.substring(duration.lastIndexOf(61) + 1);
                String[] split = substring.split(":");
                Log.e("time", "totalSecond:" + substring);
                // For time=00:01:05.50, lastIndexOf(61) finds '=' and leaves 00:01:05.50, which
                // splits into 00, 01 and 05.50 and gives 0*3600 + 1*60 + 5.5 = 65.5 s.
                float floatValue = (Float.valueOf(split[0]) * 3600) + (Float.valueOf(split[1]) * 60) + (Float.valueOf(split[2]));
                Log.e("time", "totalSecond:" + floatValue);
                // 65.5 s of a 131 s video gives (int)(6550 / 131) = 50; the cast drops any
                // fraction.
                progress_value = (int) ((floatValue * 100.0f) / toatalSecond);
                Log.e("progress_val", "progress:" + progress_value);
            }
            last = progress_value;
            return progress_value;
        }
        Log.e("time", "not contain time " + str);
        return last;
    }

    /**
     * Runs the watermark pass and, when it ends, hands the exported file to the media scanner and
     * VideoViewActivity and removes the intermediate files.
     */
    void execFFmpegBinary_overlay(final String[] command, final File watermarkFile) {
        boolean isFFMPEGSupport = false;
        isFFMPEGSupport = FFmpeg.getInstance(this).isSupported();

        if (isFFMPEGSupport) {
            try {
                FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String s) {
                        Log.e("tag", "FAILED with output : " + s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.e("tag", "SUCCESS with output : " + s);
                    }

                    @Override
                    public void onProgress(String s) {

                        // Same progress mapping as the first pass, against the same toatalSecond,
                        // only under a different title.
                        int i = durationToprogtess(s);
                        ProgressActivity.circleProgressView1.setPercent(i);
                        ProgressActivity.dialog_sub.setText(i + "% ");
                        ProgressActivity.dialog_title.setText("Exporting Your Video...");


                    }

                    @Override
                    public void onStart() {
                        Log.e("tag", "Started command : ffmpeg " + command);
                    }

                    @Override
                    public void onFinish() {

                        MyApplication.selectedImages.clear();
                        // The exported video is scanned once it is made (not the intermediate
                        // one, which is deleted below).
                        try {
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(Lastfile1)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
                        intent.putExtra("filepath", Lastfile1.getAbsolutePath());
                        intent.putExtra("backpressed", false);
                        // Starting an activity from a service context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // The progress screen is closed only after the viewer has been started.
                        ProgressActivity.closeActivity();
                        if (watermarkFile.exists()) {
                            watermarkFile.delete();
                        }
                        // .lastvideos holds videoPath_final from the first pass; every file in it
                        // is deleted while the folder stays.
                        File file5 = new File(FileUtils.APP_DIRECTORY, ".lastvideos");
                        if (file5.exists()) {
                            File[] listFiles5 = file5.listFiles();
                            int len = listFiles5.length;
                            for (int i = 0; i < len; i++) {
                                File file6 = listFiles5[i];
                                file6.delete();
                            }
                        }
                        // Stops the service from the callback, after the last of the three ffmpeg
                        // runs has finished.
                        stopSelf();
                        Log.e("onFinish: ", "onFinish");

                    }
                });
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    /** Set once the audio join has finished. */
    private volatile boolean audioJoined;

    /**
     * Builds TEMP_DIRECTORY/audio.txt as a concat list of the music track repeated enough times to
     * cover toatalSecond, then starts ffmpeg to join it into APP_DIRECTORY/audio.mp3 and returns
     * at once; audioJoined is set later from the callback.
     */
    private void joinAudio() {
        audioIp = new File(FileUtils.TEMP_DIRECTORY, "audio.txt");
        audioFile = new File(FileUtils.APP_DIRECTORY, "audio.mp3");
        // The old output and list are deleted first, since appendAudioLog appends and would
        // otherwise add to a previous run's lines.
        audioFile.delete();
        audioIp.delete();

        Log.e("in_joinAudio", toatalSecond + "_in_joinAudio");
        int i = 0;
        // Repeat the track in the concat list until it covers the whole video length. An apostrophe
        // in its path would end the quotes, so it is written as '\'' (close, escaped, open again).
        while (true) {
            appendAudioLog(String.format("file '%s'", application.getMusicData().track_data.replace("'", "'\\''")));
            Log.e("audio", i + " is D  " + (toatalSecond * 1000) + "___" + (application.getMusicData().track_duration * i));

            if (((toatalSecond) * 1000) > application.getMusicData().track_duration * i) {
                i++;
            } else {

                Log.e("in_joinAudio1", toatalSecond + "in_joinAudio1");

                boolean isFFMPEGSupport = FFmpeg.getInstance(this).isSupported();
                if (isFFMPEGSupport) {
                    try {
                        // -f concat reads the list, -safe 0 lets it hold absolute paths, and -c
                        // copy joins the copies without re-encoding.
                        FFmpeg.getInstance(this).execute(new String[]{"-f", "concat", "-safe", "0", "-i", audioIp.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioFile.getAbsolutePath()}, new ExecuteBinaryResponseHandler() {
                            @Override
                            public void onFailure(String s) {
                                Log.e("=*=*=*=*=*=*", "onFailure: " + s);
                            }

                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onProgress(String s) {
                                Log.e("=*=*=*=*=*=*", s);
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                                Log.e("=*=*=*=*=*=*", "onFinish: Doneeeee");
                                // Set only here in onFinish, not in onSuccess; the field is
                                // volatile so the waiting loop in createVideo, on another thread,
                                // sees the change.
                                audioJoined = true;
                            }
                        });
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
                }
                // Returns right after the join is started; this return is the only way out of the
                // loop.
                return;
            }
        }
    }

    private String getVideoName() {
        // The yyyy_MMM_dd_HH_mm_ss pattern with English month abbreviations changes the name every
        // second, so two calls within the same second return the same name.
        String currentDateTimeString = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("BirthdaySildeshow_");
        sb.append(currentDateTimeString);
        sb.append(".mp4");
        return sb.toString();
    }
}
