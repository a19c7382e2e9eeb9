/*
 * Turns an image response into a Bitmap. It reuses an already parsed Bitmap when one is present,
 * otherwise decodes the raw bytes, and then scales the result to the size the ImageRequest asks
 * for.
 */
package com.net.daylily.interfaces.impl;

import android.graphics.Bitmap;

import com.android.sdk.common.toolbox.BitmapUtils;
import com.net.daylily.http.ImageRequest;
import com.net.daylily.http.NetworkResponseEx;
import com.net.daylily.interfaces.IResultParserEx;

/**
 * @ClassName: ImageParser
 * @package com.net.daylily.interfaces.impl
 * @Description: 解析图片Response，先取出parsedData,如果没有，就从rawData中取
 */
public class ImageParser implements IResultParserEx {
	protected ImageRequest imageRequest;
	/**
	 * 解析图片Response，先取出parsedData,如果没有，就从rawData中取
	 * @param request 图片请求，包含了图片宽高信息
	 */
	public ImageParser(ImageRequest request) {
		imageRequest = request;
	}

	@Override
	public Object parse(NetworkResponseEx response, String resultStr) {
		Bitmap bitmap = null;
		if (null != response) {
			Object oParsedData = response.getParsedData();
			// resultStr is not used; the image comes only from parsedData or from response.data.
			if (null != oParsedData && oParsedData instanceof Bitmap) {
				bitmap = (Bitmap) oParsedData;
			} else {
				byte[]rsData = response.data;
				if (null != rsData) {
					bitmap = BitmapUtils.decodeByteArray(rsData);
				}
			}
			if (null != bitmap) {
				Bitmap tmpBtm = copeBitmap(bitmap);
				// If scaling yields null, the unscaled bitmap is kept.
				if (null != tmpBtm) {
					bitmap = tmpBtm;
				}
			}
		}
		return bitmap;
	}
	/**
	 * 处理bitmap,缩放到宽高
	 * @param bitmap
	 * @return 处理后的图片
	 */
	protected Bitmap copeBitmap(Bitmap bitmap) {
		Bitmap tmpBtm = bitmap;
		// Scaling happens only when both sizes are positive; a request for 200 by 0 returns the
		// bitmap unchanged.
		if (null != bitmap && imageRequest.getWidth() > 0 && imageRequest.getHeight() > 0) {
			bitmap = BitmapUtils.scaleBitmap(
					tmpBtm, imageRequest.getWidth(), imageRequest.getHeight());
		}
		return bitmap;
	}
}
