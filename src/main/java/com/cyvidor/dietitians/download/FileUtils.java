package com.cyvidor.dietitians.download;

import com.cyvidor.dietitians.common.DietitianSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 功能：FileUtils 用于手机内存储卡中文件系统的操作
 * 
 */
public class FileUtils {
	private String SDPATH = null;

	public FileUtils() {
		this.SDPATH = DietitianSettings.FILE_PATH;
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 功能： 在外部磁盘上面建立文件
	 * 
	 * @param fileName
	 *            文件名（路径和名称）
	 * @throws IOException
	 */
	public File createFile(String fileName) throws IOException {
		// SDPATH and fileName are joined with no separator, so fileName must start with one or
		// FILE_PATH must end with one.
		File file = new File(SDPATH + fileName);
		// The result of createNewFile is ignored, so an existing file is returned unchanged. The
		// parent directory must already exist or an IOException is thrown.
		file.createNewFile();
		return file;
	}

	/**
	 * 功能：在外部磁盘上面创建一个文件夹
	 * 
	 * @param fileName
	 *            文件夹名字
	 * @throws IOException
	 */
	public File createDir(String fileName) throws IOException {
		File dir = new File(SDPATH + fileName);
		dir.mkdir();
		return dir;
	}

	/**
	 * 功能：查询目录下面文件是否存在
	 * 
	 * @param fileName
	 *            文件名
	 * @return 文件存在返回true，否则返回false
	 */
	public boolean isExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 功能：将输入流的文件写入到指定的目录下面，目录不存在则创建
	 * 
	 * @param path
	 *            目录名
	 * @param fileName
	 *            文件名
	 * @param input
	 *            输入流
	 */
	public File writeToSDPATHFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// The directory is made first because createFile needs the parent to exist. path is
			// joined directly with fileName, so path must end with a separator.
			createDir(path);
			file = createFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
		} catch (Exception e) {
			// Failures are logged and the returned file is null if creation or copying failed;
			// a partly written file is removed.
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				// The input stream is always closed here, so the caller gives up ownership of it.
				input.close();
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
