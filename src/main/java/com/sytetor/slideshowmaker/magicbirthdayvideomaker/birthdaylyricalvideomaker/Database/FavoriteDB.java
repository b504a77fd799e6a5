/*
 * Keeps favourite videos in a local SQLite table named favoriteDB and reads them back as
 * FavoriteModel objects. onCreate builds the table from the column names the constructor assigns.
 * addtoFavorite inserts a row, checkFavorite counts matches on find_video, removeFavorite and
 * deleteData delete by find_video or blackvideo, and getData lists every row newest first. Every
 * method except getData, onCreate and onUpgrade uses the shared db field as it finds it, so open()
 * or getData must have set it first.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FavoriteDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "FavoriteDB1";
    /**
     * Null until open() or getData assigns it; getData replaces it with the readable database.
     */
    private SQLiteDatabase db;
    /**
     * These column names must match the CREATE TABLE in onCreate, since inserts and
     * getColumnIndexOrThrow look columns up by these strings.
     */
    private final String ID;
    private final String VideoName;
    private final String FindVideo;
    private final String BlackVideo;
    private final String VideoLink;
    private final String Thumb;
    private final String ImageCount;
    private final String videoSize;
    private final String VideoSecond;
    private final String ImageOverlay;

    public FavoriteDB(Context context) {
        // Version 1; raising it makes the helper run onUpgrade on an existing database, which
        // discards every stored row.
        super(context, DATABASE_NAME, null, 1);
        this.ID = "id";
        this.VideoName = "video_name";
        this.FindVideo = "find_video";
        this.BlackVideo = "blackvideo";
        this.VideoLink = "videolink";
        this.Thumb = "thumb";
        this.ImageCount = "imagecount";
        this.videoSize = "video_size";
        this.VideoSecond = "second";
        this.ImageOverlay = "overlay_image";
    }

    /**
     * Nothing checks for an existing entry: each call inserts a new row with a fresh id, so one
     * find_video value can match several rows.
     */
    public void addtoFavorite(String videoname, String FindVideo, String BlackVideo, String VideoLink, String Thumb, int ImageCount, int VideoSize, int VideoSecond, String ImageOverlay) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(this.VideoName, videoname);
        contentValues.put(this.FindVideo, FindVideo);
        contentValues.put(this.BlackVideo, BlackVideo);
        contentValues.put(this.VideoLink, VideoLink);
        contentValues.put(this.Thumb, Thumb);
        contentValues.put(this.ImageCount, ImageCount);
        contentValues.put(this.videoSize, VideoSize);
        contentValues.put(this.VideoSecond, VideoSecond);
        contentValues.put(this.ImageOverlay, ImageOverlay);
        db.insert("favoriteDB", null, contentValues);
    }

    /**
     * True when at least one row has this find_video. String.valueOf turns a null argument into
     * the text "null", so null matches only rows holding that text.
     */
    public boolean checkFavorite(String findVideo) {
        Cursor rawQuery = db.rawQuery("select * from favoriteDB where find_video=?", new String[]{String.valueOf(findVideo)});
        int count = rawQuery.getCount();
        rawQuery.close();
        if (count > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        db.close();
    }

    /**
     * Deletes every row whose blackvideo equals the argument, where removeFavorite matches on
     * find_video instead.
     */
    public void deleteData(String blackVideo) {
        db.execSQL("delete from favoriteDB  where blackvideo = ?", new Object[]{String.valueOf(blackVideo)});
    }

    /**
     * Rows come back highest id first; AUTOINCREMENT ids only grow, so the newest favourite is at
     * index 0.
     */
    public ArrayList<FavoriteModel> getData() {
        ArrayList<FavoriteModel> arrayList = new ArrayList<FavoriteModel>();
        db = getReadableDatabase();
        Cursor rawQuery = db.rawQuery("SELECT * FROM favoriteDB  ORDER BY id DESC", null);
        try {
            rawQuery.moveToFirst();
            do {
                // A row that fails to read is logged and skipped, and the loop moves on. On an
                // empty table the cursor stays before the first row, the first read throws here,
                // and an empty list is returned.
                try {
                    FavoriteModel favouriteModel = new FavoriteModel(
                            rawQuery.getInt(rawQuery.getColumnIndexOrThrow(this.ID)),
                            rawQuery.getString(rawQuery.getColumnIndexOrThrow(this.VideoName)),
                            rawQuery.getString(rawQuery.getColumnIndexOrThrow(this.FindVideo)),
                            rawQuery.getString(rawQuery.getColumnIndexOrThrow(this.BlackVideo)),
                            rawQuery.getString(rawQuery.getColumnIndexOrThrow(this.VideoLink)),
                            rawQuery.getString(rawQuery.getColumnIndexOrThrow(this.Thumb)),
                            rawQuery.getInt(rawQuery.getColumnIndexOrThrow(this.ImageCount)),
                            rawQuery.getInt(rawQuery.getColumnIndexOrThrow(this.videoSize)),
                            rawQuery.getInt(rawQuery.getColumnIndexOrThrow(this.VideoSecond)),
                            rawQuery.getString(rawQuery.getColumnIndexOrThrow(this.ImageOverlay)));
                    arrayList.add(favouriteModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (rawQuery.moveToNext());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        rawQuery.close();
        return arrayList;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE `favoriteDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`video_name` TEXT,`find_video` TEXT,`blackvideo` TEXT,`videolink` TEXT,`thumb` TEXT,`imagecount` INTEGER,`video_size` INTEGER,`second` INTEGER, `overlay_image` TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops the table with all its favourites before recreating it, so no row survives a
        // version change.
        database.execSQL("DROP TABLE IF EXISTS favoriteDB");
        onCreate(database);
    }

    public void open() {
        this.db = super.getReadableDatabase();
        // The field ends up holding the writable handle, which the insert and delete methods need.
        this.db = super.getWritableDatabase();
    }

    public void removeFavorite(String findVideo) {
        db.execSQL("delete from favoriteDB  where find_video = ?", new Object[]{String.valueOf(findVideo)});
    }
}
