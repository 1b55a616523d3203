package com.rallevik.ninelongbaby.file.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public  class FileUtils {
	/**
	 * 将输入流写入到本地文件中
	 * 
	 * @param dirPath
	 * @param fileName
	 * @param inputStream
	 */
	public static File writeToFile(String dirPath, String fileName,
			InputStream inputStream) {
		/* 目录不存在则创建 */

		File dir = new File(dirPath);
		// mkdir creates only the last folder, so the parent of dirPath must already exist.
		if (!dir.exists()) {
			dir.mkdir();
		}
		/* 写入文件 */
		File file = null;
		OutputStream outputStream = null;
		try {
			int bufferSize = 4096;
			// dirPath must end with a separator because the name is appended directly.
			file = new File(dirPath + fileName);
			file.createNewFile();

			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[bufferSize];
			int c = 0;

			/* 将InputStream读入到buffer中，并用OutputStream将buffer写出 */
			while ((c = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, c);
			}
			outputStream.flush();

		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If writing failed or inputStream was null, the partial file is deleted and null is
		// returned.
		return file;
	}
	
	
	 
}
