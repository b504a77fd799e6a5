package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The transition masks of the lyrical video: for each effect, one row a frame, in order, with the
 * mask (a 720x1280 PNG) in the blob column images. The database is filled on first use from the
 * mask set the app ships in assets/masks; every effect uses that set.
 */
public class DbHelper1 extends SQLiteOpenHelper {
    private final Context context;

    public DbHelper1(Context context) {
        super(context, "effects.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE masks (effect TEXT, frame INTEGER, images BLOB)");
        try {
            for (int frame = 1; frame <= 9; frame++) {
                byte[] mask = readAsset("masks/mask_" + frame + ".png");
                for (int effect = 1; effect <= 16; effect++) {
                    ContentValues values = new ContentValues();
                    values.put("effect", "effect" + effect);
                    values.put("frame", frame);
                    values.put("images", mask);
                    db.insert("masks", null, values);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The masks of the effect, first frame first. */
    public Cursor getTestData(String effect) {
        return getReadableDatabase().query("masks", new String[]{"images"}, "effect = ?", new String[]{effect}, null, null, "frame");
    }

    private byte[] readAsset(String name) throws IOException {
        try (InputStream in = this.context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
