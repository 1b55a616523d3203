/*
 * Static helpers that copy a stream into a file, read whole files into memory and report file
 * sizes. Failures are printed and swallowed rather than thrown, so callers must check for null or
 * an empty result. countFile returns the size in bytes, or -1 for a missing path or a directory.
 */
package com.rallevik.ninelongbaby.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 对文件进行读写操作的工具类
 * 
 */
public class FileUtils {

	/**
	 * 把输入流存储到文件中
	 * 
	 * @param path
	 * @param fileName
	 * @param inputStream
	 * @return
	 */
	public static File writeToFile(String path, String fileName,
			InputStream inputStream) {
		File folder = new File(path);
		if (!folder.exists()) {
			// mkdir creates only the last directory level, so the parent directories must already
			// exist.
			folder.mkdir();
		}
		File file = null;
		OutputStream out = null;
		try {
			// path and fileName are joined with no separator added, e.g. "/sdcard/app/" + "a.jpg",
			// so path must end with "/".
			file = new File(path + fileName);
			// If the file already exists this returns false, and the stream below truncates the
			// existing file.
			file.createNewFile();
			out = new FileOutputStream(file);
			int len = -1;
			byte[] buffer = new byte[4 * 1024];
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the caller gets null, and any bytes already written stay on disk. The
			// input stream is not closed here; the caller keeps ownership of it.
			file = null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 读取文件内容
	 * 
	 * @return
	 */
	public static byte[] readFromFile(String fileName) {
		byte[] buffer = null;
		FileInputStream fin = null;
		try {
			File file = new File(fileName);
			fin = new FileInputStream(file);
			// The buffer size comes from available(), and one read call fills it.
			int length = fin.available();
			buffer = new byte[length];
			fin.read(buffer);
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}

	/**
	 * 获取文件的字节数组
	 * 
	 * @param filePath
	 * @return
	 */
	public static byte[] fileToBetyArray(String filePath) {
		File file = new File(filePath);
		byte[] bFile = null;
		FileInputStream fileInputStream = null;
		try {
			// A missing file has length 0, so the empty array is allocated before the stream fails
			// to open, and that empty array is returned rather than null.
			bFile = new byte[(int) file.length()];

			// convert file into array of bytes
			fileInputStream = new FileInputStream(file);
			fileInputStream.read(bFile);
			fileInputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bFile;
	}
	
	
	/**
	 * Copies the file in 1000-byte chunks into a growing in-memory buffer. Returns null if the
	 * file cannot be opened or read. Closing a ByteArrayOutputStream has no effect, so the
	 * returned stream is still usable.
	 */
	public static ByteArrayOutputStream readFile(String filePath) {
		 FileInputStream fis = null;
		 try {
	        File file = new File(filePath);
	        fis=new FileInputStream(file);
	        int n=0;
	        ByteArrayOutputStream bos=new ByteArrayOutputStream(1000);
	        byte[] b=new byte[1000];
	       
	        while((n=fis.read(b))!=-1){
	            bos.write(b, 0, n);  //保存读取到的数据
	        }        
	        fis.close();  //关闭输入输出流
	        bos.close();
	        return bos;
	       
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            if (fis != null) {
	                fis.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return null; 
    }

	/**
	 * 查看给定的文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static long countFile(String fileName) {
		// 如果文件不存在则返回-1
		File file = new File(fileName);
		// An empty file returns 0, which callers must tell apart from the -1 returned for a
		// missing file.
		return (file.exists() && file.isFile()) ? file.length() : -1;

	}
	
	public static long countFile(File file) {
		// 如果文件不存在则返回-1
		return (file.exists() && file.isFile()) ? file.length() : -1;

	}
	
}
