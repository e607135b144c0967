/*
 * Wraps a commons-net FTPClient for one server and account. Call connect first, then listFiles to
 * enter a directory, then saveAs or deleteFile with names relative to that directory, then
 * disconnect. mFtp stays null until connect runs. I/O failures come back as false or an empty
 * array.
 */
package com.ge.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP客户端(commons-net), listFiles进入目录后, 其余操作用文件名
 */
public class FtpClient {
	private String strIp = null;
	private int nPort = 21;
	private String strLogin = null;
	private String strPwd = null;
	private FTPClient mFtp = null;

	public FtpClient(String strIp, int nPort, String strLogin, String strPwd) {
		this.strIp = strIp;
		this.nPort = nPort;
		this.strLogin = strLogin;
		this.strPwd = strPwd;
	}

	public boolean connect() {
		mFtp = new FTPClient();
		try {
			mFtp.connect(strIp, nPort);
			// Login is tried only after a positive greeting; if either step fails, the connection
			// is closed.
			if (!FTPReply.isPositiveCompletion(mFtp.getReplyCode()) || !mFtp.login(strLogin, strPwd)) {
				disconnect();
				return false;
			}
			mFtp.enterLocalPassiveMode();
			// Binary type keeps downloaded bytes unchanged.
			mFtp.setFileType(FTP.BINARY_FILE_TYPE);
			return true;
		} catch (IOException e) {
			disconnect();
			return false;
		}
	}

	/**
	 * 进入目录并列出其中的文件(不含子目录), 失败时返回空数组
	 */
	public FTPFile[] listFiles(String strDir) {
		try {
			if (!mFtp.changeWorkingDirectory(strDir)) {
				return new FTPFile[0];
			}
			// A null path lists the directory just entered; the filter keeps regular files only.
			return mFtp.listFiles(null, f -> f != null && f.isFile());
		} catch (IOException e) {
			return new FTPFile[0];
		}
	}

	/**
	 * 下载当前目录中的文件到 strLocalDir + strLocalName
	 */
	public boolean saveAs(String strLocalDir, String strRemoteName, String strLocalName) {
		OutputStream out = null;
		try {
			// strLocalDir must end with a separator. The local file is created or truncated even
			// if the download then fails.
			out = new FileOutputStream(strLocalDir + strLocalName);
			return mFtp.retrieveFile(strRemoteName, out);
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean deleteFile(String strRemoteName) {
		try {
			return mFtp.deleteFile(strRemoteName);
		} catch (IOException e) {
			return false;
		}
	}

	public void disconnect() {
		if (mFtp == null || !mFtp.isConnected())
			return;
		try {
			mFtp.logout();
		} catch (IOException e) {
		}
		try {
			mFtp.disconnect();
		} catch (IOException e) {
		}
	}
}
