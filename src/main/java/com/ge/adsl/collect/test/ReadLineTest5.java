/*
 * Turns a log of records into one output line per record. A line containing "Class: " starts a new
 * output line, and each line naming one of the chosen attributes appends "Name:value,".
 */
package com.ge.adsl.collect.test;

import com.ge.util.FileLineReader;

public class ReadLineTest5 {
	/**
	 * Returns the text after the first " = " of the trimmed line, so "  User-Name = abc " gives
	 * "abc"; a line without " = " comes back trimmed.
	 */
	public static String index(String strData){
		strData = strData.trim();
		int nPos = strData.indexOf(" = ");
		if( nPos != -1 ){
			return strData.substring( nPos + 3 );
		}
		return strData;
	}
	
	public static void main(String[] args){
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

		while (fileLineReader.hasNext()) {
			// 每条记录以 "Class: " 行开始，后面是 "属性名 = 值" 形式的属性行
			String str = fileLineReader.getLine();
			
			// The names are matched anywhere in the line and the first matching branch wins, so a
			// line containing two names is printed under the earlier one.
			if( str.indexOf("Class: ") != -1 ){
				System.out.println("");
			}else if( str.indexOf("User-Name") != -1 ){
				System.out.print("User-Name:" + index(str) +",");
			}else if( str.indexOf("NAS-IP-Address") != -1 ){
				System.out.print("NAS-IP-Address:" + index(str) +",");
			}else if( str.indexOf("Framed-IP-Address") != -1 ){
				System.out.print("Framed-IP-Address:" + index(str) +",");
			}else if( str.indexOf("Acct-Status-Type") != -1 ){
				System.out.print("Acct-Status-Type:" + index(str) +",");
			}else if( str.indexOf("Acct-Session-Time") != -1 ){
				System.out.print("Acct-Session-Time:" + index(str) +",");
			}else if( str.indexOf("Acct-Status-Type") != -1 ){
				System.out.print("Acct-Status-Type:" + index(str) +",");
			}else if( str.indexOf("Acct-Session-Id") != -1 ){
				System.out.print("Acct-Session-Id:" + index(str) +",");
			}
		
		}
		
		fileLineReader.close();
	}

}
