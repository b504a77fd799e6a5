package editor;

import java.util.ArrayList;

/**
 * The stickers placed on the end title (sticker.ImageSticker).
 */
public class StickerManager {
    public static ArrayList imageStickers = new ArrayList();
}
