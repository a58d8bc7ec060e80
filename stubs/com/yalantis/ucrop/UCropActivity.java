// Stand-in for the uCrop fork's crop screen (com.yalantis.ucrop.UCropActivity, io.github.lucksiege:ucrop; not served
// here). It crops at once: the largest centred area of the requested aspect ratio, scaled down to the maximum size,
// written to the output uri in the requested format and quality; then it returns RESULT_OK with the output uri and
// size, or the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    /**
     * Here the error code and its extra belong to the activity, whereas in uCrop they are
     * UCrop.RESULT_ERROR and UCrop.EXTRA_ERROR.
     */
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream is = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(is);
            }
            if (source == null) throw new IllegalArgumentException("cannot decode " + input);
            Bitmap cropped = crop(source, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f), in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                    in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            String format = in.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT_NAME);
            try (OutputStream os = getContentResolver().openOutputStream(output)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        in.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), os);
            }
            // Only the output uri, width and height are returned, whereas uCrop's result also
            // carries the crop's aspect ratio and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight()));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        }
        finish();
    }

    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int w = source.getWidth(), h = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if ((float) w / h > ratio) w = Math.round(h * ratio); else h = Math.round(w / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        if (maxWidth > 0 && maxHeight > 0 && (w > maxWidth || h > maxHeight)) {
            float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return cropped;
    }
}
