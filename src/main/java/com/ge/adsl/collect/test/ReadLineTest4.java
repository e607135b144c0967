/*
 * Counts the lines of the file named by the only argument, printing the running count for each
 * line; the last number printed is the total.
 */
package com.ge.adsl.collect.test;

import com.ge.util.FileLineReader;

public class ReadLineTest4 {
	public static void main(String[] args) {
		if( args.length != 1 ){
			System.out.println("java -jar ***.log");
			return;
		}
		FileLineReader fileLineReader = new FileLineReader();
		boolean isOpen = fileLineReader.open(args[0]);
		if (!isOpen) {
			System.out.println("文件打开失败");
			return;
		}

		int nLine = 0;
		
		while (fileLineReader.hasNext()) {
			nLine++;
			System.out.println(nLine);
			// The value is discarded; the call is needed to advance past the line.
			fileLineReader.getLine();
		}
		
		fileLineReader.close();
	}
}
