/*
 * Runs the crop activity under Robolectric with real native graphics. Each test starts it with an
 * intent built by CropRequest and reads the result it set right after setup. The first test uses a
 * real image, the second an input that does not exist.
 */
package com.belnovia.imageselctor.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CusBusinessCropActivityTest {

    @Test
    public void cropsTheCentreToTheRequestedRatio() throws Exception {
        // The cache dir gives both files a writable place inside the test application.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File in = new File(dir, "in.png");
        File out = new File(dir, "out.jpg");
        try (FileOutputStream stream = new FileOutputStream(in)) {
            // The input is a 400 by 200 PNG; a 1:1 ratio keeps the centred 200 by 200 square, the
            // largest that fits the shorter side.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent request = CropRequest.of(Uri.fromFile(in), Uri.fromFile(out)).withAspectRatio(1f, 1f).getIntent(caller);

        CusBusinessCropActivity crop = Robolectric.buildActivity(CusBusinessCropActivity.class, request).setup().get();

        // Checking right after setup means the crop and its result must happen while the activity
        // is created.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The output URI comes back under the OutputUri extra key.
        assertEquals(Uri.fromFile(out), shadowOf(crop).getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        Bitmap result;
        try (FileInputStream stream = new FileInputStream(out)) {
            result = BitmapFactory.decodeStream(stream);
        }
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
    }

    @Test
    public void aMissingInputAnswersTheError() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Intent request = CropRequest.of(Uri.fromFile(new File(dir, "none.png")), Uri.fromFile(new File(dir, "o.jpg")))
                .getIntent(RuntimeEnvironment.getApplication());

        CusBusinessCropActivity crop = Robolectric.buildActivity(CusBusinessCropActivity.class, request).setup().get();

        // No input file exists, so the activity ends with its own error code, not OK.
        assertEquals(CusBusinessCropActivity.RESULT_ERROR, shadowOf(crop).getResultCode());
    }
}
