package com.belnovia.imageselctor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the input image of a CropRequest to the requested aspect ratio around its centre and
 * writes it to the output URI in the requested format and quality. Answers RESULT_OK with
 * "com.yalantis.ucrop.OutputUri", or an error result with "com.yalantis.ucrop.Error".
 */
public class CusBusinessCropActivity extends Activity {

    public static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri output = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        try (InputStream in = "file".equals(input.getScheme()) ? new FileInputStream(input.getPath()) : getContentResolver().openInputStream(input)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + input);
            }
            Bitmap cropped = crop(source, intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0),
                    intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0));
            String format = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }

    /** The largest centred part of the bitmap with the ratio x:y (the whole bitmap without one). */
    static Bitmap crop(Bitmap source, float x, float y) {
        if (x <= 0 || y <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = Math.round(width * y / x);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * x / y);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }
}
