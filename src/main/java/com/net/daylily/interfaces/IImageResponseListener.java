package com.net.daylily.interfaces;

import android.graphics.Bitmap;

/**
 * Image request callbacks; failure carries no error detail, unlike IDataResponseListener.
 */
public interface IImageResponseListener{

	/**
	 * 请求结束，失败，无数据返回
	 */
	public void onFailure();

	/**
	 * 请求结束，成功，并且已得到了数据
	 * 
	 * @param pBitmap
	 *            获得到的图片
	 * @param isFromcache
	 *            是否是本地数据
	 */
	public void onSuccess(Bitmap pBitmap, boolean isFromcache);

}
