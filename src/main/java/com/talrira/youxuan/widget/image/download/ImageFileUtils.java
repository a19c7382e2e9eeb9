/*
 * Helpers for image viewing and downloads: choosing a local file name from an image URL, and
 * saving a bitmap into a fixed folder under BaseAppConstants.SD_CARD_DIRECTORY while announcing it
 * to the media scanner. They also build a screen-sized image URL and read the status bar height.
 * saveImageToGallery and DownloadImageManager both place files in that same folder named by
 * getImageFileName, so an image saved by one is found as existing by the other.
 */
package com.talrira.youxuan.widget.image.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.sdk.common.toolbox.FileNameUtils;
import com.android.sdk.common.toolbox.ScreenUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.model.imageseletor.IThumbViewInfo;
import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.image.MxImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {
    

	/**
	 * Starts from the module's own dimension as a fallback and replaces it with the platform's
	 * status_bar_height when getIdentifier finds it, since getIdentifier returns 0 for a missing
	 * resource.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = context.getResources().getDimensionPixelSize(com.talrira.youxuan.widget.R.dimen.yms_dimens_50_0_px);
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	/**
	 * Returns null when either argument is null; otherwise asks MxImageUtils for a variant of the
	 * image URL sized to the full screen width and height.
	 */
	public static String getScreenSizedImageUrl(Context context, @Nullable IThumbViewInfo imageInfo) {
		if(imageInfo==null || context == null) return null;
		
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int screenHeight = ScreenUtils.getScreenHeight(context);
		String imageUrl = MxImageUtils.getResizedUrl(imageInfo.getUrl(), screenWidth, screenHeight);
		return imageUrl;
	}


	/**
	 * Does nothing for an empty URL or a null activity. When the target file already exists, the
	 * success toast is shown without any download; otherwise SaveImageTask loads and writes it off
	 * the main thread.
	 */
	public static void saveImageToGallery(Activity activity, String imageUrl) {
		if (StringUtils.isEmpty(imageUrl) || activity == null) return;

		String imageFileName = getImageFileName(imageUrl);
		File downloadDirectory = new File(BaseAppConstants.SD_CARD_DIRECTORY, "示例相册");
		if (!downloadDirectory.exists()) {
			downloadDirectory.mkdir();
		}

		File targetFile = new File(downloadDirectory, imageFileName);
		if(targetFile.exists()){
			ToastUtils2.show(activity, activity.getString(R.string.image_save_succ));
			return;
		}

		SaveImageTask saveImageTask = new SaveImageTask(activity, targetFile, imageUrl);
		saveImageTask.execute();
	}

	/**
	 * Always encodes as JPEG at quality 100, including for files named .png or .jpeg. On a write
	 * error the trace is printed and the partial file is deleted, and the media scan broadcast is
	 * sent afterwards in either case.
	 */
	public static void saveBitmapToFile(Context activity, Bitmap bitmap, File targetFile) {
		// Declared outside the try so the finally block can close it whichever branch ran.
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(targetFile);
			// A false return from compress becomes an IOException so it takes the same delete path
			// as a stream error.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) throw new IOException("compress failed");
			outputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			targetFile.delete();
		} catch (IOException e) {
			e.printStackTrace();
			targetFile.delete();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Tells the media scanner about the file so it shows up in gallery apps.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(targetFile.getPath());
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		activity.sendBroadcast(mediaScanIntent);
	}

	/**
	 * The suffix follows the URL's ending, case-insensitively: .../A.PNG gives .png, .../b.jpeg
	 * gives .jpeg, and anything else, such as .webp or no extension, gives .jpg. The name itself
	 * comes from FileNameUtils.createFileName with the URL.
	 */
	public static String getImageFileName(String url) {
		String suffix = ".jpg";
		if (StringUtils.isNotEmpty(url) && url.toLowerCase().endsWith(".jpeg")) {
			suffix = ".jpeg";
		} else if (StringUtils.isNotEmpty(url) && url.toLowerCase().endsWith(".png")) {
			suffix = ".png";
		}
		return building(url, suffix);
	}

	/**
	 * An empty or null URL yields an empty name.
	 */
	public static String building(String url, String suffix) {
		if (TextUtils.isEmpty(url)) return "";
		return FileNameUtils.createFileName(url, suffix);
	}

}
