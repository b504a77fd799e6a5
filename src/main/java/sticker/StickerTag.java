package sticker;

/**
 * The tag of a placed sticker view: its place in the screen's sticker list.
 */
public class StickerTag {
    public final int index;

    public StickerTag(int index) {
        this.index = index;
    }
}
