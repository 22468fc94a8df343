/*
 * File helpers for paths under external storage and for plain file-system paths. The static sdPath
 * is set only by the constructor, so creatSDDir, creatSDFile, isFileExist and write2SDFromInput
 * depend on a FileUtils having been constructed first. write2SDFromInput combines directory
 * creation, file creation and a buffered copy.
 */
package com.talvito.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件基本的操作工具类
 * 
 */
public class FileUtils {
	/**
	 * Ends with a slash, so callers pass paths relative to the storage root, such as
	 * "dir/name.txt".
	 */
	private static String sdPath;
	
	public FileUtils() {
		// 得到当前外部存储设备的目录
		sdPath = Environment.getExternalStorageDirectory() + "/";
	}

	public static void copyfile(InputStream in, OutputStream out)
			throws IOException {
		// Copies in 1024-byte chunks until read returns no bytes, then flushes and closes both
		// streams, so the caller must not reuse either of them.
		byte[] bytes = new byte[1024];
		int i;
		try {
			while ((i = in.read(bytes)) > 0) {
				out.write(bytes, 0, i);
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirPath
	 * @return
	 */
	public static File creatSDDir(String dirPath) {
		File dir = new File(sdPath + dirPath);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public static File creatSDFile(String fileName) throws IOException {
		File file = new File(sdPath + fileName);
		file.createNewFile();
		return file;
	}

	/**
	 * 创建一个文件夹
	 * 
	 * @param path
	 */
	public static void createFolder(String path) {
		File f = new File(path);
		if (!f.exists())
			f.mkdir();
	}

	/**
	 * 创建（多级）文件夹
	 * 
	 * @param path
	 */
	public static void createFolders(String path) {
		File f = new File(path);
		if (!f.exists())
			f.mkdirs();
	}

	/**
	 * 删除文件
	 * 
	 * @param filePathAndName
	 */
	public static boolean delete(String filePathAndName) {
		return new File(filePathAndName).delete();
	}

	/**
	 * 获得SD卡的路径
	 * 
	 * @return
	 */
	public static String getSDPath() {
		return sdPath;
	}

	/**
	 * 文件或文件夹是否存在
	 */
	public static boolean isExist(String filePathAndName) {
		return new File(filePathAndName).exists();
	}

	/**
	 * 文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isFileExist(String fileName) {
		File file = new File(sdPath + fileName);
		return file.exists();
	}

	public static File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// The file name is joined directly to path, so path needs its own trailing slash.
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// a file the copy did not finish is no download: removed, and null returned
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				// Only the output stream is closed here; the input stream stays open for the
				// caller to close.
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
