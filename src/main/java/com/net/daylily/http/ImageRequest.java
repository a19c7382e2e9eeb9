/*
 * Describes an image GET whose decoded result is scaled to width and height. Equality and hash use
 * only the full URL with its query, so the size plays no part in matching.
 */
package com.net.daylily.http;

/**
 * 图片请求：GET 一个图片地址，解析时缩放到指定宽高；地址相同即视为同一请求
 */
public class ImageRequest extends DaylilyRequest {

	private int width;

	private int height;

	public ImageRequest(String url) {
		super(url, Method.GET);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public boolean equals(Object o) {
		// Two requests for one URL at different sizes count as equal.
		return o instanceof ImageRequest
				&& getUrlWithQueryString().equals(((ImageRequest) o).getUrlWithQueryString());
	}

	@Override
	public int hashCode() {
		return getUrlWithQueryString().hashCode();
	}
}
