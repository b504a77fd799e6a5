package data;

import java.util.ArrayList;

/**
 * State the editors keep between screens.
 */
public class StickerCacheHelper {
    /** The stickers placed on the start title (sticker.StickerItem). */
    public static ArrayList stickerItems = new ArrayList();
}
