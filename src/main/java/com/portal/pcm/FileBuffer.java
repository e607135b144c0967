/*
 * A Buffer backed by a file on disk, named by a File or by a path string, with the mode and flag
 * passed straight to Buffer. The path-string form leaves the File unset until getSize or a stream
 * method first needs it. Each stream call then opens a new buffered stream on that same file,
 * which the caller must close.
 */
package com.portal.pcm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBuffer extends Buffer {
	private String fileName;
	private File file;

	public FileBuffer(File file, boolean flag, int mode) {
		super(mode, flag);
		this.file = file;
		this.fileName = file.getAbsolutePath();
	}

	public FileBuffer(File file, boolean flag) {
		this(file, flag, 0);
	}

	public FileBuffer(String fileName, boolean flag, int mode) {
		super(mode, flag);
		this.fileName = fileName;
		this.file = null;
	}

	public FileBuffer(String fileName, boolean flag) {
		this(fileName, flag, 0);
	}

	public long getSize() {
		if (this.file == null) {
			this.file = new File(this.fileName);
		}
		if (this.file != null) {
			// File.length gives 0 for a file that does not exist.
			return this.file.length();
		}
		return 0L;
	}

	public InputStream getInputStream() throws IOException {
		if (this.file == null) {
			this.file = new File(this.fileName);
		}
		return new BufferedInputStream(new FileInputStream(this.file));
	}

	public OutputStream getOutputStream() throws IOException {
		if (this.file == null) {
			this.file = new File(this.fileName);
		}
		// This FileOutputStream constructor overwrites an existing file rather than appending to
		// it.
		return new BufferedOutputStream(new FileOutputStream(this.file));
	}

	public String getFilename() {
		return this.fileName;
	}
}
