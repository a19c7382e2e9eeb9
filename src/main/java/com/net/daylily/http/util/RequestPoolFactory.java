/*
 * Lazily creates and hands out one shared instance of each request pool type, building the data
 * and image pools from a context stored beforehand.
 */
package com.net.daylily.http.util;

import android.content.Context;

import com.net.daylily.http.DataRequestPool;
import com.net.daylily.http.ImageRequestPool;
import com.net.daylily.http.LocalImageRequestPool;

public class RequestPoolFactory {
	
	private static DataRequestPool dataRequestPool;
	private static ImageRequestPool imageReuqestPool;
	private static LocalImageRequestPool localImageRequestPool;
	private static Context context;

	
	/**
	 * Must run before the first data or image pool getter, since those pools are built once with
	 * whatever context is stored then.
	 */
	public static void initialize(Context ctx){
		context = ctx;
	}
	
	public static synchronized DataRequestPool getDataRequestPool(){
		
		if(dataRequestPool == null){
			dataRequestPool = new DataRequestPool(context);
		}
		
		return dataRequestPool;
	}
	
	public static synchronized ImageRequestPool getImageRequestPool(){
		
		if(imageReuqestPool == null){
			imageReuqestPool = new ImageRequestPool(context);
		}
		
		return imageReuqestPool;
	}
	
	public static synchronized LocalImageRequestPool getLocalImageRequestPool(){
		
		if(localImageRequestPool == null){
			localImageRequestPool = new LocalImageRequestPool();
		}
		
		return localImageRequestPool;
	}
}
