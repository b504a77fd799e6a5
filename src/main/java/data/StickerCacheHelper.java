package data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's helper for what it keeps between runs; one instance, getInstance().
 */
public class StickerCacheHelper {
    private static StickerCacheHelper instance;

    public static StickerCacheHelper getInstance() {
        if (instance == null) {
            instance = new StickerCacheHelper();
        }
        return instance;
    }

    // Sticker store: the pack list is kept in USER_PREF "sticker", the day it was fetched in
    // "StickerDate".

    /** The day, as stored in "StickerDate". */
    public String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** True unless the list was fetched today; an empty date means it never was. */
    public boolean isUpdateNeeded(String lastDate) {
        return !today().equals(lastDate);
    }
}
