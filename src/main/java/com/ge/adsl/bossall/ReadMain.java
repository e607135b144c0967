/*
 * Prints the line count that JTools.fileRowCount gives for one fixed Windows file path.
 */
package com.ge.adsl.bossall;

import com.ge.util.JTools;

import java.io.IOException;

public class ReadMain {
	public static void main(String[] args) throws IOException{
		long nFileRowCount = JTools.fileRowCount("C:\\kd\\exp_kd.txt");
		
		System.out.println(nFileRowCount);
	}
}
