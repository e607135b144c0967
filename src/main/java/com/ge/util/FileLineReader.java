/*
 * Reads a text file line by line: hasNext reads the next line and keeps it, and getLine returns
 * that kept line. Because hasNext is what moves forward, call it exactly once before each getLine.
 * open returns false for an empty path, for a path that is not a regular file, or when opening
 * fails.
 */
package com.ge.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** 
 * 文件读取工具类
 */
public class FileLineReader {
	//文件读取对象
	private FileReader fileRead = null;
	private BufferedReader bRead = null;
	
	//每次读取的内容
	private String strLine;
	
	public FileLineReader(){
		
	}
	
	public boolean open(String strFilePath){
		if(StringHelper.isEmpty(strFilePath)){
			return false;
		}
		
        try{
			File mFile = new File(strFilePath);
	        // Directories and missing paths are turned away here, before a FileReader is created.
	        if(!mFile.isFile()){
				return false;
	        }
	        
	        fileRead = new FileReader(strFilePath);
	        bRead = new BufferedReader(fileRead);
        }
        catch(Exception e){
        	e.printStackTrace();
			return false;
        }
        
        return true;
	}
	
	public boolean hasNext(){
		try {
			// Every call uses up one line, and a read error is reported as the end of the file.
			if((strLine = bRead.readLine()) != null){
				return true;
			}else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getLine(){
		return strLine;
	}

	public boolean close(){
		try {
            // Each reader is closed only if open created it, so close also works after a failed
            // open.
            if(fileRead != null)
                fileRead.close();
            if(bRead != null)
                bRead.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}

	public static void main(String[] args) {
		String strFilePath = "D:\\Documents and Settings\\Administrator\\桌面\\bbAccount2.txt";
		// Only exactly one argument replaces the built-in path.
		if(args.length == 1){
			strFilePath = args[0];
		}
		FileLineReader fileLineReader = new FileLineReader();
		boolean isOpen = fileLineReader.open(strFilePath);
		if(!isOpen){
			System.out.println("文件打开失败");
			return;
		}
		while ( fileLineReader.hasNext() ) {
			System.out.println(fileLineReader.getLine());
		}
		fileLineReader.close();
	}
}
