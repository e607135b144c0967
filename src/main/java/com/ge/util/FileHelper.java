/*
 * Static wrappers over java.io.File and java.nio.file.Files that report failure as an empty array
 * or false instead of throwing.
 */
package com.ge.util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 文件操作工具
 */
public class FileHelper {
	private FileHelper() {
	}

	/**
	 * 目录下的文件名(不含路径), 目录不存在时返回空数组
	 */
	public static String[] ls(String strDir) {
		return ls(strDir, null);
	}

	public static String[] ls(String strDir, FilenameFilter mFilter) {
		String[] arrNames = new File(strDir).list(mFilter);
		// File.list gives null when the path is not a readable directory, and that null becomes an
		// empty array.
		return arrNames == null ? new String[0] : arrNames;
	}

	public static boolean cp(String strFrom, String strTo) {
		try {
			// Overwrites an existing target; on failure the stack trace is printed.
			Files.copy(new File(strFrom).toPath(), new File(strTo).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean rm(String strFilePath) {
		// File.delete returns false for a missing file or a non-empty directory.
		return new File(strFilePath).delete();
	}

	public static boolean renameFile(String strOld, String strNew) {
		return new File(strOld).renameTo(new File(strNew));
	}

	/**
	 * 路径中的文件名
	 */
	public static String getName(String strFilePath) {
		return new File(strFilePath).getName();
	}
}
