/*
 * An output stream whose backing array is borrowed from a shared pool. Writes swap it for a larger
 * pooled array as they grow, and close hands it back.
 */
package com.net.daylily.http.util;

import java.io.ByteArrayOutputStream;

/**
 * 从 {@link ByteArrayPool} 取缓冲区的 ByteArrayOutputStream，关闭时归还
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

	private static final int DEFAULT_SIZE = 256;

	private final ByteArrayPool mPool;

	/**
	 * @param size 预计的字节数，未知时（如 -1）用默认大小
	 */
	public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
		mPool = pool;
		// A size of -1 becomes 256, and the pool may supply a longer array.
		buf = mPool.getBuf(Math.max(size, DEFAULT_SIZE));
	}

	@Override
	public void close() {
		mPool.returnBuf(buf);
		buf = null;
	}

	private void expand(int i) {
		if (count + i <= buf.length) {
			return;
		}
		// Asks for double the needed size: a count of 200 plus a write of 100 requests 600.
		byte[] newbuf = mPool.getBuf((count + i) * 2);
		System.arraycopy(buf, 0, newbuf, 0, count);
		mPool.returnBuf(buf);
		buf = newbuf;
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		expand(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte) {
		expand(1);
		super.write(oneByte);
	}
}
