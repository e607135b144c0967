/*
 * Compresses one file into a zip archive with a single entry, and extracts only the first entry of
 * a zip archive into a directory. Both directions copy bytes through a 1024-byte buffer. Both call
 * createFile first, so that every directory before the output path's last separator exists.
 * createFile walks the path one separator at a time: min picks the nearer of '/' and the platform
 * separator, and createAFile makes each level. unZip resolves the target to a canonical path and
 * returns false, writing nothing, unless that path lies inside the destination directory.
 */
package com.ge.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 实现文件的zip压缩和解zip压缩
 */
public class ZipFile
{
    /**
     * 解压缩 
     * @param strZipPath	zip文件的路径(包括文件名)
     * @param strFilePath	要解压缩到的目录
     * @return	true	解压缩成功
     * 			false	解压缩失败	
     * @throws IOException
     */
    public static boolean unZip(String strZipPath, String strFilePath) throws IOException 
    {
        File file = new File(strZipPath); //读取ZIP文件到file流中
        if(!file.exists())
            return false;
        ZipInputStream zipis = new ZipInputStream(new FileInputStream(file));
        try
        {
        // Only the first entry is read; any later entries in the archive are never extracted.
        ZipEntry entry = zipis.getNextEntry(); //只取第一个条目
        if (entry == null)
            return false;
        String strName = entry.getName(); //获取文件名
        DataInputStream dis = new DataInputStream(zipis);
        
        // strFilePath must be non-empty, since charAt(length - 1) throws on an empty string. A
        // trailing '\' or '/' is reused as is, otherwise "/" is inserted: "out" plus entry "a.txt"
        // gives "out/a.txt".
        char chFilePathEnd = strFilePath.charAt(strFilePath.length() - 1);
        String strNewFilePath = strFilePath;
		if (chFilePathEnd == '\\' || chFilePathEnd == '/')
		{
			strNewFilePath = strFilePath + strName;
		}
		else
		{
			strNewFilePath = strFilePath + "/" + strName;
		}
		
        // The destination is canonicalized and given a trailing separator before the prefix test.
        // Without that separator, "/tmp/outx/a" would match the prefix "/tmp/out". An entry named
        // "../x" resolves outside the directory, so the method returns false.
        String strDir = new File(strFilePath).getCanonicalPath();
        if (!strDir.endsWith(File.separator))
            strDir += File.separator;
        if (!new File(strNewFilePath).getCanonicalPath().startsWith(strDir))
            return false;
        // The boolean result of createFile is not checked here; a missing parent directory then
        // surfaces as an IOException from FileOutputStream.
        createFile(strNewFilePath); //创建解压文件所需的目录
        DataOutputStream dos = new DataOutputStream(new FileOutputStream(
                strNewFilePath)); 
        try
        {
        if (dos != null) 
        {
            byte[] bBuf = null;
            int nLengthTmp = 0;
            for (;;) 
            {
                // ZipInputStream's read returns -1 at the end of the current entry, not at the end
                // of the archive, so the loop copies exactly one entry.
                bBuf = new byte[1024];
                nLengthTmp = dis.read(bBuf); 
                if (nLengthTmp == -1) 
                    break;        
          	  	dos.write(bBuf, 0, nLengthTmp);
            }
            dis.close();
            dos.close();
        } 
        else 
        {
            System.out.println("无法打开输出流");
            return false;
        }
        }
        finally
        {
            dos.close();
        }
        return true ;
        }
        finally
        {
            // Closing the ZipInputStream also closes the FileInputStream it wraps.
            zipis.close();
        }
    }
    
    /**
     * 压缩
     * @param strFilePath  	要进行压缩的文件
     * @param strZipPath   	压缩文件保存的路径(包括压缩文件名)
     * @return	true	压缩成功
     * 			false	压缩失败
     * @throws IOException
     */
    public static boolean zip(String strFilePath, String strZipPath) throws IOException 
    {
        File file = new File(strFilePath);
        if(!file.exists())
            return false;
        //从指定的文件路径将数据读出
        DataInputStream dis = new DataInputStream(new FileInputStream(file));
        try
        {
        if (dis != null) 
        {
            createFile(strZipPath);                 	
            ZipOutputStream zipos = new ZipOutputStream(new FileOutputStream(
                    strZipPath));
            try
            {
            // With DEFLATED, the entry's size and CRC need not be set before putNextEntry, because
            // the stream computes them while it writes.
            zipos.setMethod(ZipOutputStream.DEFLATED);
            // The entry is named by the file name alone, so no directory part of strFilePath is
            // stored in the archive.
            ZipEntry zipEntry = new ZipEntry(file.getName()); //对于每一个要被存放到压缩文件的文件都要对应一个ZipEntry对象  
            zipos.putNextEntry(zipEntry); //ZipOutputStream类完成文件的压缩 
            DataOutputStream dos = new DataOutputStream(zipos);
            byte[] bBuf = null;
            int nLengthTmp = 0;
            for (;;) 
            {
                bBuf = new byte[1024];
                nLengthTmp = dis.read(bBuf);
                if (nLengthTmp == -1) 
                    break;
                dos.write(bBuf, 0, nLengthTmp);
            }
            dis.close();
            // Closing dos also closes the ZipOutputStream beneath it. That close finishes the
            // entry and writes the archive's central directory.
            dos.close();
            }
            finally
            {
                zipos.close();
            }
        } 
        else 
        {
            System.out.println("无法读取文件信息");
            return false;                 	
        }
        return true;
        }
        finally
        {
            dis.close();
        }
    }
    
    
    /**
     * Treats -1 as "not found" and returns the other index, or -1 only when both are -1. For
     * example, min(-1, 4) = 4 and min(7, 4) = 4.
     */
    private static int min(int n1, int n2)
    {
		if (n1 == -1 && n2 == -1)
			return -1;
		if (n1 == -1)
			return n2;
		if (n2 == -1)
			return n1;
		if (n1 < n2)
			return n1;
		else
			return n2;
    }

    /**
     * 创建单个目录，目录已存在时也返回true
     */
    private static boolean createAFile(String strFilePath)
    {
    	// Returns true when the path is already a directory or when mkdir succeeds; mkdir creates
    	// a single level only, so parents must exist first. An exception is swallowed and leaves
    	// the result false.
    	boolean bRes = false;
    	
    	try
    	{
	    	File fp = new File(strFilePath);
	    	if (fp.isDirectory())
	    	{
		    	bRes = true;
	    	}
	    	else
	    	{
		    	bRes = fp.mkdir(); //产生指定名称的目录
	    	}
    	}
    	catch(Exception e)
    	{}
    	
    	return bRes;
    }

    /**
     * 逐级创建路径中最后一个分隔符之前的各级目录
     */
    public static boolean createFile(String strFilePath)
    {
    	// Each prefix includes its separator. Trace for "a/b/c.txt": "a/" is created, then "a/b/";
    	// no separator is found after position 4, so the loop ends with true.
    	int nStartPos = 0;
    	int nEndPos1 = strFilePath.indexOf(File.separator, nStartPos);
    	int nEndPos2 = strFilePath.indexOf('/', nStartPos);
    	int nEndPos = min(nEndPos1, nEndPos2);
    	String strTempFilePath = strFilePath.substring(0, nEndPos + 1); //截取文件目录
    	while(createAFile(strTempFilePath))
    	{
        	nStartPos = nEndPos + 1;
        	nEndPos1 = strFilePath.indexOf(File.separator, nStartPos);
        	nEndPos2 = strFilePath.indexOf('/', nStartPos);
        	nEndPos = min(nEndPos1, nEndPos2);
        	// The loop stops when no separator remains, so the last component, the file name, is
        	// never created as a directory.
        	if (nEndPos == -1)
        		return true;
        	strTempFilePath = strFilePath.substring(0, nEndPos + 1);
    	}
    	// Reached only when some level could neither be found as a directory nor created.
    	return false;
    }
}
