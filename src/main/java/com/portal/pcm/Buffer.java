package com.portal.pcm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Value of a BUF field: data with an offset, read through streams. A read buffer (flag 0x02 on
 * the wire) is one the server only reads.
 */
public abstract class Buffer {
	private int offset;
	private boolean readBuffer;

	protected Buffer(int offset, boolean readBuffer) {
		this.offset = offset;
		this.readBuffer = readBuffer;
	}

	public long getOffset() {
		return offset;
	}

	public boolean isReadBuffer() {
		return readBuffer;
	}

	public abstract long getSize();

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;
}
