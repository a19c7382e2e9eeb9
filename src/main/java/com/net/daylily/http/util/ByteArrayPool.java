/*
 * Recycles byte arrays between callers: getBuf hands out the shortest pooled array at least len
 * long, or a new one, and returnBuf files an array back. Two lists hold the same arrays, one
 * ordered by length and one by return time, and mCurrentSize sums their lengths.
 */
package com.net.daylily.http.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 字节数组缓冲池：归还的数组按大小保存以便复用，总大小超过上限时丢弃最久未用的
 */
public class ByteArrayPool {

	/**
	 * Index 0 is the array held longest, so it is evicted first.
	 */
	private final List<byte[]> mBuffersByLastUse = new LinkedList<byte[]>();

	private final List<byte[]> mBuffersBySize = new ArrayList<byte[]>(64);

	private int mCurrentSize = 0;

	private final int mSizeLimit;

	private static final Comparator<byte[]> BUF_COMPARATOR = new Comparator<byte[]>() {
		@Override
		public int compare(byte[] lhs, byte[] rhs) {
			return lhs.length - rhs.length;
		}
	};

	public ByteArrayPool(int sizeLimit) {
		mSizeLimit = sizeLimit;
	}

	/**
	 * 取一个至少 len 长的数组，池中没有则新建
	 */
	public synchronized byte[] getBuf(int len) {
		for (int i = 0; i < mBuffersBySize.size(); i++) {
			byte[] buf = mBuffersBySize.get(i);
			if (buf.length >= len) {
				mCurrentSize -= buf.length;
				mBuffersBySize.remove(i);
				// Removal is by identity, since arrays keep Object's equals.
				mBuffersByLastUse.remove(buf);
				return buf;
			}
		}
		// A new array isn't counted in mCurrentSize until it is returned.
		return new byte[len];
	}

	/**
	 * 归还数组；null 或超过上限的数组被忽略
	 */
	public synchronized void returnBuf(byte[] buf) {
		if (buf == null || buf.length > mSizeLimit) {
			return;
		}
		mBuffersByLastUse.add(buf);
		int pos = Collections.binarySearch(mBuffersBySize, buf, BUF_COMPARATOR);
		if (pos < 0) {
			// Keeps the length order: returning 512 to lengths 64, 256, 1024 gives -3, so pos is
			// 2.
			pos = -pos - 1;
		}
		mBuffersBySize.add(pos, buf);
		mCurrentSize += buf.length;
		while (mCurrentSize > mSizeLimit) {
			byte[] oldest = mBuffersByLastUse.remove(0);
			mBuffersBySize.remove(oldest);
			mCurrentSize -= oldest.length;
		}
	}
}
