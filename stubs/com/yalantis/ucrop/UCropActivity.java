// Stand-in for uCrop's crop screen (com.yalantis ucrop), which is not served. It takes the same
// extras: it shows the middle of the picture at the asked aspect (AspectRatioX:AspectRatioY);
// Done (android.R.id.button1) crops the picture to it, scales it down to fit MaxSizeX x MaxSizeY,
// writes it to the OutputUri in CompressionFormatName and returns RESULT_OK with the OutputUri.
// Back returns RESULT_CANCELED.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The centred crop is fixed once in onCreate and shared by the preview and Done; unlike uCrop, it
 * can't be moved, zoomed or rotated.
 */
public class UCropActivity extends Activity {
    private static final String EXTRA = "com.yalantis.ucrop.";
    private Bitmap picture;
    private Rect crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(EXTRA + "InputUri"))) {
            this.picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A picture that can't be opened ends the screen with no result set, so the caller
            // gets RESULT_CANCELED, where uCrop returns RESULT_ERROR with the error.
            finish();
            return;
        }
        int width = this.picture.getWidth();
        int height = this.picture.getHeight();
        float x = intent.getFloatExtra(EXTRA + "AspectRatioX", 0);
        float y = intent.getFloatExtra(EXTRA + "AspectRatioY", 0);
        int cropWidth = width;
        int cropHeight = height;
        if (x > 0 && y > 0) {
            cropWidth = Math.min(width, Math.round(height * x / y));
            cropHeight = Math.min(height, Math.round(width * y / x));
        }
        this.crop = new Rect((width - cropWidth) / 2, (height - cropHeight) / 2, (width + cropWidth) / 2, (height + cropHeight) / 2);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped());
        layout.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        layout.addView(done);
        setContentView(layout);
    }

    private Bitmap cropped() {
        return Bitmap.createBitmap(this.picture, this.crop.left, this.crop.top, this.crop.width(), this.crop.height());
    }

    private void done() {
        Intent intent = getIntent();
        Bitmap result = cropped();
        int maxX = intent.getIntExtra(EXTRA + "MaxSizeX", 0);
        int maxY = intent.getIntExtra(EXTRA + "MaxSizeY", 0);
        if (maxX > 0 && maxY > 0 && (result.getWidth() > maxX || result.getHeight() > maxY)) {
            float scale = Math.min(maxX / (float) result.getWidth(), maxY / (float) result.getHeight());
            result = Bitmap.createScaledBitmap(result, Math.round(result.getWidth() * scale), Math.round(result.getHeight() * scale), true);
        }
        String format = intent.getStringExtra(EXTRA + "CompressionFormatName");
        Uri output = intent.getParcelableExtra(EXTRA + "OutputUri");
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // Quality is always 90 here; uCrop takes it from the CompressionQuality extra.
            result.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA + "OutputUri", output));
        finish();
    }
}
