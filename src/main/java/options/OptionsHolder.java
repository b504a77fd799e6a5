package options;

import android.os.Bundle;

/**
 * The options handed to the crop screen, told apart by type.
 * 9, the crop of one photo: a Bundle of extras that the caller fills and merges into its intent.
 */
public class OptionsHolder {
    public final int type;
    public final Object payload;

    public OptionsHolder(int type) {
        this.type = type;
        this.payload = new Bundle();
    }
}
