package com.portal.pcm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Buffer held in memory. What is written to getOutputStream becomes the data when the stream is
 * closed.
 */
public class ByteBuffer extends Buffer {
	private byte[] data;

	public ByteBuffer(byte[] data, int offset, boolean readBuffer) {
		super(offset, readBuffer);
		this.data = data;
	}

	public ByteBuffer() {
		this(null, 0, false);
	}

	public byte[] getBytes() {
		return data;
	}

	public long getSize() {
		return (data == null) ? 0 : data.length;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream((data == null) ? new byte[0] : data);
	}

	public OutputStream getOutputStream() {
		return new ByteArrayOutputStream() {
			public void close() {
				data = toByteArray();
			}
		};
	}
}
