/*
 * Scans a fixed log file for lines that begin with "Acct-Session-Id = ". It numbers those lines,
 * and for each line whose text was seen before it logs the current number and line next to the
 * stored "number:line" of the earlier occurrence.
 */
package com.ge.adsl.collect.test;

import com.ge.util.CachePool;
import com.ge.util.FileLineReader;
import com.ge.util.log.Log;

public class ReadLineTest {
	public static void main(String[] args) {
		FileLineReader fileLineReader = new FileLineReader();
		boolean isOpen = fileLineReader.open("E:\\20100525.log\\20100525.log");
		if (!isOpen) {
			System.out.println("文件打开失败");
			return;
		}

		Log mLog = Log.getLog("E:\\20100525.log\\1.txt");
		int nNum = 0;
		CachePool mData = new CachePool(10000);
		while (fileLineReader.hasNext()) {
			String str = fileLineReader.getLine();
			// indexOf equal to 0 means the line starts with the prefix, rather than only
			// containing it.
			if (str.indexOf("Acct-Session-Id = ") == 0) {
				nNum++;
				Object obj = mData.get(str);
				if (obj == null) {
					mData.put(str, nNum + ":" + str);
				} else {
					// This "n:line == m:line" form is the input that ReadLineTest2 parses.
					mLog.toLog(nNum + ":" + str + " == " + obj);
				}
			}
		}
		fileLineReader.close();
	}
}
