/*
 * Reads the duplicate log written by ReadLineTest and prints, for each line, the gap between the
 * two occurrence numbers.
 */
package com.ge.adsl.collect.test;

import com.ge.util.FileLineReader;

public class ReadLineTest2 {
	public static void main(String[] args) {
		FileLineReader fileLineReader = new FileLineReader();
		boolean isOpen = fileLineReader.open("E:\\20100525.log\\1.txt");
		if (!isOpen) {
			System.out.println("文件打开失败");
			return;
		}

		while (fileLineReader.hasNext()) {
			String str = fileLineReader.getLine();
			
			// For "12:x == 5:x", strFirst is "12" and strSecond is "5" (the text between " == "
			// and the next ':'), so 7 is printed. A line lacking ':' or " == " makes substring
			// throw.
			int nFirst = str.indexOf(":");
			String strFirst = str.substring(0,nFirst);
			
			nFirst = str.indexOf(" == ");
			int nSecond = str.indexOf(":",nFirst);
			String strSecond = str.substring(nFirst + 4, nSecond);
			
			nFirst = Integer.parseInt(strFirst);
			nSecond = Integer.parseInt(strSecond);
			
			System.out.println( nFirst - nSecond );
		}
		
		fileLineReader.close();
	}

}
