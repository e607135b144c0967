/*
 * Static helpers for formatting and parsing dates, splitting on a literal separator, zero padding,
 * random digits, file row counts and sizes, and dotted IPv4 parsing. IPConvert and IpUtil build on
 * split and convertTextToBin.
 */
package com.ge.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 常用静态工具: 时间、字符串、文件
 */
public class JTools {
	/**
	 * One Random shared by every call; java.util.Random may be used from several threads at once.
	 */
	private static Random mRandom = new Random();

	private JTools() {
	}

	/**
	 * 按格式取系统当前时间
	 */
	public static String getSysTimeStr(String strFormat) {
		return getTimeStr(new Date(), strFormat);
	}

	/**
	 * 系统当前时间戳, yyyy-MM-dd HH:mm:ss.SSS
	 */
	public static String getSysTimeStamp() {
		return getTimeStr(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
	}

	public static String getCurrentTime(String strFormat) {
		return getSysTimeStr(strFormat);
	}

	public static String getTimeStr(Date mDate, String strFormat) {
		// A new SimpleDateFormat per call, since one instance must not be shared across threads.
		return new SimpleDateFormat(strFormat).format(mDate);
	}

	public static String dateToTimeStampStr(Date mDate, String strFormat) {
		return getTimeStr(mDate, strFormat);
	}

	/**
	 * 按格式解析时间, 解析失败返回null
	 */
	public static Date getDateFormat(String strDate, String strFormat) {
		if (strDate == null)
			return null;
		try {
			// Parsing is lenient by default, so month 13 rolls into the next year, and any text
			// after the pattern is ignored.
			return new SimpleDateFormat(strFormat).parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * yyyyMMdd 日期向后推 nDay 天(LogServer 用它从旧文件名走到下一天)
	 */
	public static String getBeforeDate8(String strDate8, int nDay) {
		Date mDate = getDateFormat(strDate8, "yyyyMMdd");
		// Unparseable input comes back unchanged. A negative nDay moves backward, and Calendar.add
		// carries across month and year ends.
		if (mDate == null)
			return strDate8;
		Calendar mCal = Calendar.getInstance();
		mCal.setTime(mDate);
		mCal.add(Calendar.DATE, nDay);
		return getTimeStr(mCal.getTime(), "yyyyMMdd");
	}

	/**
	 * 按分隔符拆分, 保留空字段(包括末尾的空字段); null 返回 null
	 */
	public static String[] split(String strData, char chDiv) {
		return split(strData, String.valueOf(chDiv));
	}

	public static String[] split(String strData, String strDiv) {
		if (strData == null || strDiv == null || strDiv.length() == 0)
			return null;
		List arr = new ArrayList();
		int nStart = 0;
		int nPos;
		// Uses literal indexOf, not a regex. The last segment is always added, so "a,,b," gives
		// ["a", "", "b", ""] and "" gives [""].
		while ((nPos = strData.indexOf(strDiv, nStart)) != -1) {
			arr.add(strData.substring(nStart, nPos));
			nStart = nPos + strDiv.length();
		}
		arr.add(strData.substring(nStart));
		return (String[]) arr.toArray(new String[arr.size()]);
	}

	/**
	 * 按分隔符拆分成列表, 跳过空字段
	 */
	public static List parseString2(String strData, char chDiv) {
		List arr = new ArrayList();
		String[] arrItems = split(strData, chDiv);
		for (int n = 0; arrItems != null && n < arrItems.length; n++) {
			if (arrItems[n].length() != 0)
				arr.add(arrItems[n]);
		}
		return arr;
	}

	/**
	 * 左补0到指定长度, 如 ("1", 3) -> "001"
	 */
	public static String fillStringToOrderLen(String str, int nLen) {
		StringBuilder sb = new StringBuilder();
		// Strings already nLen long or longer come back unchanged.
		for (int n = str.length(); n < nLen; n++)
			sb.append('0');
		return sb.append(str).toString();
	}

	/**
	 * n 位随机数字串
	 */
	public static String getRandomString(int nLen) {
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < nLen; n++)
			sb.append((char) ('0' + mRandom.nextInt(10)));
		return sb.toString();
	}

	public static boolean createFile(String strFilePath) {
		return ZipFile.createFile(strFilePath);
	}

	/**
	 * 文件行数, 与 FileLineReader 读出的行数一致
	 */
	public static long fileRowCount(String strFilePath) throws IOException {
		long nCount = 0;
		BufferedReader bRead = new BufferedReader(new FileReader(strFilePath));
		try {
			// A final line without a terminator still counts; an empty file gives 0.
			while (bRead.readLine() != null)
				nCount++;
		} finally {
			bRead.close();
		}
		return nCount;
	}

	public static long getFileSize(String strFilePath) {
		// File.length gives 0 for a missing file instead of failing.
		return new File(strFilePath).length();
	}

	/**
	 * IPv4 文本转 4 字节, 格式错误返回 null
	 */
	public static byte[] convertTextToBin(String strIp) {
		String[] arrItems = split(strIp, '.');
		if (arrItems == null || arrItems.length != 4)
			return null;
		byte[] bIp = new byte[4];
		try {
			for (int n = 0; n < 4; n++) {
				// Each part must be a decimal from 0 to 255; an empty part, as in "1..2.3", fails
				// parseInt and gives null.
				int nItem = Integer.parseInt(arrItems[n]);
				if (nItem < 0 || nItem > 255)
					return null;
				// Values above 127 become negative bytes; callers mask with 0xff.
				bIp[n] = (byte) nItem;
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return bIp;
	}
}
