package com.talrira.video.sdk.utils;

import java.net.URLEncoder;

public class URLEncoderUtil {
	/**
	 * Encode string to UTF-8
	 * @param param 待编码字符串
	 * @return String encoded utf-8
	 */
	public static String encode(String param){
		return encode(param, "UTF-8");
	}
	/**
	 * Encode string to enc
	 * @param param 待编码字符串
	 * @param enc 编码
	 * @return String encoded by enc
	 */
	public static String encode(String param, String enc){
		String o = "";
		try{
			// Encoding happens first, so a literal "+" is already "%2B". Only the "+" produced for
			// spaces becomes "%20". Example: "a b+c" becomes "a%20b%2Bc".
			o = java.net.URLEncoder.encode(param, enc);
			//URLEncoder会把空格编码成+号，但+号会编码成%2B，所以在编码时把+号替换成%20可以避免+号当成空格的bug
			o = o.replaceAll("\\+", "%20");
		}catch (Exception e){
			e.printStackTrace(); 
		} 
		
		// Returns "" if encoding fails, for example with an unknown enc.
		return o; 
	}


	/**
	 * Keeps "+" for spaces, as in form encoding. Returns "" on failure.
	 */
	public static String encodeNotReplace(String param)  {
		String s = null;
		try {
			s = URLEncoder.encode(param, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

}
