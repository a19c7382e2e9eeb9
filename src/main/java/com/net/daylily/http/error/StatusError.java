/*
 * Checked exception holding a request's status code and status text, with a message that combines
 * both.
 */
package com.net.daylily.http.error;

import android.text.TextUtils;

/**
 * 请求code, msg 异常
 */
public class StatusError extends Exception{


	private int mStatusCode;
	private String mStatusText;

	public StatusError(int statusCode, String statusText) {
		super(statusText);
		this.mStatusCode = statusCode;
		this.mStatusText = statusText;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(int statusCode) {
		this.mStatusCode = statusCode;
	}

	public String getStatusText() {
		return mStatusText;
	}

	public void setStatusText(String statusText) {
		this.mStatusText = statusText;
	}

	/**
	 * Builds e.g. StatusError(404, "not found") into "statusCode = 404statusText = not found not
	 * found"; setters change only the fields, so the trailing part stays the constructor's text.
	 */
	@Override
	public String getMessage() {

		StringBuilder sb = new StringBuilder();
		sb.append("statusCode = ").append(mStatusCode + "")
				.append("statusText = ").append(TextUtils.isEmpty(mStatusText) ? "" : mStatusText)
				.append(" ").append(super.getMessage());
		return sb.toString();
	}

}
