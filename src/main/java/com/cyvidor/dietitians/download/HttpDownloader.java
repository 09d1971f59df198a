package com.cyvidor.dietitians.download;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 功能：HttpDownloader 下载文件到存储卡（FileUtils 的目录下）
 */
public class HttpDownloader {

	public static final int RESULT_FAILED = 0;
	public static final int RESULT_EXISTS = 1;
	public static final int RESULT_DOWNLOADED = 2;

	/**
	 * Downloads url into path + fileName under FileUtils' directory; blocks, so call it off the
	 * main thread.
	 * 
	 * @return 0 when the download failed, 1 when the file was there already, 2 when it was downloaded
	 */
	public int downfile(String url, String path, String fileName) {
		FileUtils fileUtils = new FileUtils();
		if (fileUtils.isExist(path + fileName)) {
			return RESULT_EXISTS;
		}
		try {
			File file = fileUtils.writeToSDPATHFromInput(path, fileName, new URL(url).openStream());
			return file == null ? RESULT_FAILED : RESULT_DOWNLOADED;
		} catch (IOException e) {
			e.printStackTrace();
			return RESULT_FAILED;
		}
	}
}
