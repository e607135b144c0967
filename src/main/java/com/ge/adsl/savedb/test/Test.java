/*
 * Prints three log names in TreeSet order; 20100716.log comes first because '.' sorts before
 * digits, the order ProcessFileThread handles files in.
 */
package com.ge.adsl.savedb.test;

import java.util.Set;
import java.util.TreeSet;

public class Test {
	
	public static void main(String[] args) {
		
		Set<String> mFilePath = new TreeSet<String>();
		
		mFilePath.add("201007161647.log");
		mFilePath.add("201007161702.log");
		mFilePath.add("20100716.log");
		
		Object[] arrFilePath = mFilePath.toArray();

		for(int nItem = 0; nItem < arrFilePath.length; nItem++ )
		{
			System.out.println(arrFilePath[nItem]);
		}
	}

}
