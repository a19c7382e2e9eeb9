/*
 * Runs the system's image picker, copies each picked image into the cache folder and answers with
 * those paths. The launching Intent built by activityStart carries the options. onCreate starts
 * the picker once. onActivityResult receives the pick and, when exactly one image is picked with
 * cropping on, the cropper's result as well, which is then answered in place of the copy.
 */
package com.belnovia.imageselctor.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.sdk.common.toolbox.LogUtils;
import com.belnovia.imageselctor.crop.CropRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick images through the system's image picker and answers with their local copies:
 * RESULT_OK with the file paths in "outputList" (ArrayList&lt;String&gt;), or RESULT_CANCELED.
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_OUTPUT_LIST = "outputList";
    public static final String EXTRA_ENABLE_CROP = "EnableCrop";
    public static final String EXTRA_ASPECT_X = "AspectX";
    public static final String EXTRA_ASPECT_Y = "AspectY";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * Only the selection count, the crop option with its aspect ratio (a single picked image is
     * cropped) and the request code shape the pick here; the grid, camera and preview options of
     * the call are not used by the system picker.
     */
    public static void activityStart(Activity activity, int maxSelectNum, int mode, int spanCount, boolean enableCamera,
                                     boolean enablePreview, boolean enableCrop, long maxFileSize, float aspectX, float aspectY,
                                     boolean compress, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop).putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the picker's result is still on its way
        // and a second picker would open.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is offered only when more than one image may be chosen; the
            // default of 1 keeps single selection.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1) > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // The crop output was built with Uri.fromFile, so its path is the file the cropper
            // wrote.
            paths.add(((Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri")).getPath());
        }
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            // A count of zero or below acts as 1.
            int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
            if (data.getClipData() != null) {
                // Stops once max copies have succeeded; an item whose copy fails adds no path, so
                // later items are still tried. With max 3 and five picks, the first three good
                // copies are kept.
                for (int i = 0; i < data.getClipData().getItemCount() && paths.size() < max; i++) {
                    copy(data.getClipData().getItemAt(i).getUri(), paths);
                }
            } else if (data.getData() != null) {
                copy(data.getData(), paths);
            }
        }
        // Only pick results lead here, so a crop result can never start another crop. A copy at
        // cache/selected_123_0.jpg is cropped into cache/crop_selected_123_0.jpg.
        if (requestCode == REQUEST_PICK && paths.size() == 1 && getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false)) {
            Uri picked = Uri.fromFile(new File(paths.get(0)));
            CropRequest.of(picked, Uri.fromFile(new File(getCacheDir(), "crop_" + picked.getLastPathSegment())))
                    .withAspectRatio(getIntent().getFloatExtra(EXTRA_ASPECT_X, 0), getIntent().getFloatExtra(EXTRA_ASPECT_Y, 0))
                    .start(this, REQUEST_CROP);
            // Finishing waits for the crop result; a failed or cancelled crop leaves paths empty
            // and answers RESULT_CANCELED.
            return;
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_LIST, paths));
        }
        finish();
    }

    /** Copies the picked image into the cache folder, where the caller can read it by path. */
    private void copy(Uri uri, ArrayList<String> paths) {
        // The name joins the time with the number of paths so far, so two copies made in the same
        // millisecond get different files.
        File file = new File(getCacheDir(), "selected_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            paths.add(file.getAbsolutePath());
        } catch (Exception e) {
            // A failed copy is logged and adds no path, so the caller receives only images whose
            // copy finished.
            LogUtils.printStackTrace(e);
        }
    }
}
