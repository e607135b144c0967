/*
 * Prints the 1-based line number and the text of each line in a fixed log file that contains the
 * given session string.
 */
package com.ge.adsl.collect.test;

import com.ge.util.FileLineReader;

public class ReadLineTest3 {
	public static void main(String[] args) {
		FileLineReader fileLineReader = new FileLineReader();
		boolean isOpen = fileLineReader.open("E:\\20100527.log\\20100527.log");
		if (!isOpen) {
			System.out.println("文件打开失败");
			return;
		}

		int nLine = 0;
		
		while (fileLineReader.hasNext()) {
			// The counter is raised before reading so that the first line is numbered 1.
			nLine++;
			String str = fileLineReader.getLine();
			
			if( str.indexOf("0502FFFF6800614B-4BFD5F1E") != -1 ){
				System.out.println(nLine);
				System.out.println(str);
			}
		}
		
		fileLineReader.close();
	}
}
