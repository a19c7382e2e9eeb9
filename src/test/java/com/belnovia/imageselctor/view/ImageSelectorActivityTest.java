package com.belnovia.imageselctor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belnovia.imageselctor.crop.CusBusinessCropActivity;
import com.talrira.youxuan.R;
import com.talrira.youxuan.system.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectorActivityTest {

    @Test
    public void aPickedPictureIsCroppedSquare() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(host.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        IntentFactory.startImageSelector(host, 1, 1f, 1f, 200);
        IntentForResult selectorStart = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(200, selectorStart.requestCode);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, selectorStart.intent).setup().get();
        IntentForResult pick = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(selector).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<String> paths = shadowOf(selector).getResultIntent().getStringArrayListExtra(ImageSelectorActivity.EXTRA_OUTPUT_LIST);
        assertEquals(1, paths.size());

        IntentFactory.startCropImage(host, R.string.edit_setting_avatar, Uri.fromFile(new File(paths.get(0))), 1f, 1f);
        IntentForResult cropStart = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(69, cropStart.requestCode);
        CusBusinessCropActivity crop = Robolectric.buildActivity(CusBusinessCropActivity.class, cropStart.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Bitmap result;
        try (FileInputStream in = new FileInputStream(cropped.getPath())) {
            result = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, result.getWidth());
        assertEquals(300, result.getHeight());
    }
}
