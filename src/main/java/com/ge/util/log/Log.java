/*
 * Appends text lines to files, reopening the file in append mode for each line. Each write holds a
 * per-path lock from mapLock, so lines from many threads, even through different Log objects, do
 * not interleave. nType picks the target: 0 writes one fixed file, 1 builds a daily name, and 2
 * writes to a timestamped file under a temporary suffix. For type 2, change renames the file away
 * from that suffix once nChangeT seconds pass or on close. Shared type 1 and 2 objects live in
 * mapLog keyed by path, and each type 2 object gets a once-a-second task on one daemon timer.
 */
package com.ge.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文本日志, 每次写入时以追加方式打开文件, 可多线程共用.
 * <ul>
 * <li>getSystemLog(path): 按天分文件 path + yyyyMMdd + ".log", 同一路径共用一个对象</li>
 * <li>getLog(file): 写入单个文件</li>
 * <li>getLog(path, nChangeT, strTmpSuffix): 数据文件 path + yyyyMMddHHmmss + ".log",
 * 写入时带临时后缀, 每 nChangeT 秒换一个文件, 换文件时去掉后缀, 下游只看到写完的文件</li>
 * <li>new Log(path, nSizeKB): 单个文件, printVolumnSize 在超过 nSizeKB 时把它改名为一卷</li>
 * </ul>
 */
public class Log {
	private static Map mapLog = new HashMap(); // 路径 -> 共用的日志对象

	private static Map mapLock = new HashMap(); // 文件路径 -> 写锁

	private static Timer mTimer = null; // 数据文件定时换文件

	private String strPath = null; // 文件路径或前缀

	private int nType = 0; // 0 单文件, 1 按天, 2 定时换文件

	private boolean bShowT = false; // 行首加时间

	private boolean bShowSystemOut = false; // 同时输出到控制台

	private long nChangeT = 0; // 换文件间隔(秒)

	private String strTmpSuffix = null;

	private String strCurrFile = null; // 正在写的数据文件(不含临时后缀)

	private long nOpenT = 0;

	private long nMaxSize = 0; // 每卷最大字节数

	protected Log() {
	}

	public Log(String strPath, int nSizeKB) {
		this.strPath = strPath;
		// The long literal keeps the multiplication in long, so a large KB count does not overflow
		// int.
		this.nMaxSize = nSizeKB * 1024L;
		createDir(strPath);
	}

	private Log(String strPath, int nType, long nChangeT, String strTmpSuffix) {
		this.strPath = strPath;
		this.nType = nType;
		this.nChangeT = nChangeT;
		// A null suffix becomes empty so that getFile and change can always concatenate it.
		this.strTmpSuffix = strTmpSuffix == null ? "" : strTmpSuffix;
		createDir(strPath);
	}

	public static synchronized Log getSystemLog(String strPath) {
		Log mLog = (Log) mapLog.get(strPath);
		if (mLog == null) {
			mLog = new Log(strPath, 1, 0, null);
			mapLog.put(strPath, mLog);
		}
		return mLog;
	}

	public static Log getLog(String strFilePath) {
		return new Log(strFilePath, 0, 0, null);
	}

	public static synchronized Log getLog(String strPath, int nChangeT, String strTmpSuffix) {
		Log mLog = (Log) mapLog.get(strPath);
		if (mLog == null) {
			mLog = new Log(strPath, 2, nChangeT, strTmpSuffix);
			mapLog.put(strPath, mLog);
			if (mTimer == null)
				mTimer = new Timer("LogChange", true);
			final Log mTempLog = mLog;
			// The task lets an expired file be renamed even when nothing is being written; it
			// first runs after one second, then every second.
			mTimer.schedule(new TimerTask() {
				public void run() {
					mTempLog.change(false);
				}
			}, 1000, 1000);
		}
		return mLog;
	}

	private static void createDir(String strPath) {
		// Appending a character means a prefix ending in a separator, such as logs/, still yields
		// logs as its parent, so that directory gets created.
		File mParent = new File(strPath + "x").getParentFile();
		if (mParent != null)
			mParent.mkdirs();
	}

	private static synchronized Object getLock(String strFile) {
		Object objLock = mapLock.get(strFile);
		if (objLock == null) {
			objLock = new Object();
			mapLock.put(strFile, objLock);
		}
		return objLock;
	}

	private static String now(String strFormat) {
		// Makes a new formatter on each call because SimpleDateFormat is not thread-safe and toLog
		// can run on many threads.
		return new SimpleDateFormat(strFormat).format(new Date());
	}

	public void setShowT(boolean bShowT) {
		this.bShowT = bShowT;
	}

	public void setShowSystemOut(boolean bShowSystemOut) {
		this.bShowSystemOut = bShowSystemOut;
	}

	public void toLog(String strContent) {
		String strLine = bShowT ? now("yyyy-MM-dd HH:mm:ss.SSS") + " : " + strContent : strContent;
		if (bShowSystemOut)
			System.out.println(strLine);
		toLogCore(strLine);
	}

	public void println(String strContent) {
		toLog(strContent);
	}

	/**
	 * 当前卷超过上限时改名为 path.yyyyMMddHHmmss, 之后的内容写入新卷
	 */
	public void printVolumnSize() {
		synchronized (getLock(strPath)) {
			File mFile = new File(strPath);
			long nSize = mFile.length();
			// A zero or negative limit disables rolling; with 1024 KB the file rolls once it
			// reaches 1048576 bytes.
			if (nMaxSize <= 0 || nSize < nMaxSize)
				return;
			String strVolumn = strPath + "." + now("yyyyMMddHHmmss");
			// If the rename fails the file stays and is tried again on a later call; after a
			// rename, the next write creates a new file at strPath.
			if (mFile.renameTo(new File(strVolumn)))
				System.out.println("Log Volumn : " + strVolumn + ", Size = " + nSize / 1024 + "KB");
		}
	}

	/**
	 * 到了换文件时间(或关闭时)把临时文件改为正式文件名
	 */
	private synchronized void change(boolean bClose) {
		if (strCurrFile == null)
			return;
		// With nChangeT 60, a file opened at time T is renamed by the first call at or after T
		// plus 60000 ms; a close renames it at once.
		if (!bClose && (nChangeT <= 0 || System.currentTimeMillis() - nOpenT < nChangeT * 1000))
			return;
		new File(strCurrFile + strTmpSuffix).renameTo(new File(strCurrFile));
		// Clearing strCurrFile makes the next getFile start a new timestamped file.
		strCurrFile = null;
	}

	private synchronized String getFile() {
		if (nType == 1)
			return strPath + now("yyyyMMdd") + ".log";
		if (nType == 2) {
			// Renames the current file first if its time is up, so a write never lands in an
			// expired file.
			change(false);
			if (strCurrFile == null) {
				strCurrFile = strPath + now("yyyyMMddHHmmss") + ".log";
				nOpenT = System.currentTimeMillis();
			}
			return strCurrFile + strTmpSuffix;
		}
		return strPath;
	}

	public void toLogCore(String strContent) {
		if (nType == 2) {
			// Holding this across the write stops the timer's change, which also locks this, from
			// renaming the file between getFile and write.
			synchronized (this) { // 写完之前不换文件
				write(getFile(), strContent);
			}
		} else
			write(getFile(), strContent);
	}

	private static void write(String strFile, String strContent) {
		synchronized (getLock(strFile)) {
			try {
				// Opening the file for each line means a rename done by printVolumnSize or change
				// takes effect on the very next write.
				FileWriter mWriter = new FileWriter(strFile, true);
				try {
					mWriter.write(strContent + System.lineSeparator());
				} finally {
					mWriter.close();
				}
			} catch (IOException e) {
				// A failed write is printed and dropped, so callers never see it.
				e.printStackTrace();
			}
		}
	}

	public void close() {
		closeCore();
	}

	public void closeCore() {
		// Only timed files need closing, which removes the temporary suffix from the last file;
		// the other types keep no file open between writes.
		if (nType == 2)
			change(true);
	}
}
