/*
 * Keeps an ini file as its raw lines, so edits replace or insert single lines and everything else,
 * comments included, is written back unchanged. loadIni must run first, since it sets the path
 * that saveIni writes to. Lookups and updates both go through find, and the public methods that
 * touch the lines are synchronized.
 */
package com.ge.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * ini 文件读写: [Section] 与 Key=Value 行, 以 ; 或 # 开头的行为注释
 */
public class IniOperation {
	private String strFilePath = null;

	private List arrLine = new ArrayList(); // 文件各行, 保存时原样写回

	public synchronized boolean loadIni(String strFilePath) {
		this.strFilePath = strFilePath;
		// Cleared before the checks, so a failed load leaves no lines while saveIni still targets
		// the new path.
		arrLine.clear();
		if (strFilePath == null || !new File(strFilePath).isFile())
			return false;
		try {
			BufferedReader bRead = new BufferedReader(new InputStreamReader(new FileInputStream(strFilePath), "UTF-8"));
			try {
				String strLine;
				while ((strLine = bRead.readLine()) != null)
					arrLine.add(strLine);
			} finally {
				bRead.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private static String getSection(String strLine) {
		String str = strLine.trim();
		if (str.startsWith("[") && str.endsWith("]"))
			return str.substring(1, str.length() - 1).trim();
		return null;
	}

	/**
	 * 查找键所在行; 找不到时返回 -(插入位置+2), 节不存在时插入位置为 -1
	 */
	private int find(String strSection, String strKey) {
		boolean bInSection = false;
		int nInsert = -1;
		for (int n = 0; n < arrLine.size(); n++) {
			String strLine = (String) arrLine.get(n);
			String strName = getSection(strLine);
			if (strName != null) {
				bInSection = strName.equals(strSection);
				if (bInSection)
					nInsert = n + 1;
				continue;
			}
			if (!bInSection)
				continue;
			String str = strLine.trim();
			if (str.length() == 0 || str.startsWith(";") || str.startsWith("#"))
				continue;
			// Each non-blank, non-comment line moves the insert point past it, so new keys follow
			// the section's last entry, not any trailing blank lines.
			nInsert = n + 1;
			int nPos = str.indexOf('=');
			// Matches the trimmed text before the first '='. Names are case-sensitive, and when a
			// section or key repeats, the first match wins.
			if (nPos != -1 && str.substring(0, nPos).trim().equals(strKey))
				return n;
		}
		// Example: ["[Global]", "A=1", "", "[Other]"] searched for Global/B ends with nInsert 2
		// and returns -4.
		return -(nInsert + 2);
	}

	/**
	 * 取值, 键不存在返回 null
	 */
	public synchronized String getKeyValue(String strSection, String strKey) {
		int n = find(strSection, strKey);
		if (n < 0)
			return null;
		String strLine = (String) arrLine.get(n);
		// Everything after the first '=', trimmed, so "a = x=y" gives "x=y".
		return strLine.substring(strLine.indexOf('=') + 1).trim();
	}

	/**
	 * 取整数值, 键不存在或不是数字返回 0
	 */
	public long getKeyValueInt(String strSection, String strKey) {
		String strValue = getKeyValue(strSection, strKey);
		try {
			return strValue == null ? 0 : Long.parseLong(strValue);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public synchronized void setKeyValue(String strSection, String strKey, String strValue) {
		String strLine = strKey + "=" + strValue;
		int n = find(strSection, strKey);
		if (n >= 0) {
			arrLine.set(n, strLine);
		} else {
			// -4 becomes index 2, so B goes before the blank line; -1 yields -1, so the section
			// and key are appended.
			int nInsert = -n - 2;
			if (nInsert < 0) {
				arrLine.add("[" + strSection + "]");
				arrLine.add(strLine);
			} else
				arrLine.add(nInsert, strLine);
		}
	}

	public void setKeyValue(String strSection, String strKey, long nValue) {
		setKeyValue(strSection, strKey, String.valueOf(nValue));
	}

	/**
	 * 写回加载的文件, 其它行保持不变
	 */
	public synchronized boolean saveIni() {
		try {
			Writer mWriter = new OutputStreamWriter(new FileOutputStream(strFilePath), "UTF-8");
			try {
				for (int n = 0; n < arrLine.size(); n++) {
					mWriter.write((String) arrLine.get(n));
					mWriter.write(System.lineSeparator());
				}
			} finally {
				mWriter.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
