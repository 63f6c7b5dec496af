/*
 * Static file helpers for the receive path. They pick a free file name, create directories and
 * files, and copy an input stream into a file, returning a numeric result code.
 */
package com.lge.watch.androidwear.files;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private static final String TAG = "FileUtils";

	public static boolean createNewFile(File file) {
		try {
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * An unused path is returned as is. Otherwise the name is split at its last dot and body1.ext,
	 * body2.ext and so on are tried, up to 9999, stopping at the first one createNewFile creates.
	 * For example, if "/d/a.txt" and "/d/a1.txt" both exist, the result is "/d/a2.txt", left on
	 * disk as an empty file. A name with no dot, such as "readme", becomes "readme1".
	 */
	public static String getNoDuplicatedFilePath(String path) {
		File file = new File(path);
		Log.e(TAG, "getNoDuplicatedFilePath path :" + path);
		if (file == null) {
			return path;
		}

		if (!file.exists()) {
			return path;
		} else {
			Log.e(TAG, "There is the same file. (duplicated)");
			int iCnt = 0;
			String body;
			String ext;
			String name = file.getName();
			body = name;
			ext = "";
			int index = name.lastIndexOf(".");
			if (index != -1) {
				body = name.substring(0, index);
				Log.e(TAG, "body: " + body);
				ext = name.substring(index);
				Log.e(TAG, "ext: " + ext);
			}

			while (!FileUtils.createNewFile(file) && iCnt < 9999) {
				file = new File(file.getParent(), body + ++iCnt + ext);
			}
			return file.getPath();
		}
	}

	public static File makeDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
			Log.i(TAG, "!dir.exists");
		} else {
			Log.i(TAG, "dir.exists");
		}

		return dir;
	}

	/**
	 * destDir is only checked for being a directory, and path is used as given. A null return
	 * makes writeFile report 101.
	 */
	public static File makeFile(File destDir, String path) {
		Log.d(TAG, "file_path2 : " + path);

		if (destDir.isDirectory()) {
			File file = new File(path);
			if (file != null && !file.exists()) {
				Log.i(TAG, "!file.exists");
				boolean created = false;
				try {
					created = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					Log.i(TAG, "file create" + created);
				}
			} else {
				Log.i(TAG, "file.exists");
			}

			return file;
		} else {
			Log.i(TAG, "dir not created");
			return null;
		}
	}

	/**
	 * Copies the stream into the file. Returns -1 on success, 101 for a missing file or stream,
	 * 102 on a write failure.
	 */
	public static int writeFile(File file, InputStream assetInputStream) {
		Log.i(TAG, "writeFile");
		// 102 stays the result when opening the output or copying throws.
		int result = 102;

		if (file == null || !file.exists() || assetInputStream == null) {
			result = 101;
			closeStream(assetInputStream);
		} else {
			try {
				byte[] buffer = new byte[10240];
				OutputStream outStream = new FileOutputStream(file);

				try {
					int len;
					while ((len = assetInputStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					// Reached only after read returns -1 at end of stream.
					result = -1;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						outStream.close();
						assetInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				closeStream(assetInputStream);
			}
		}

		Log.i(TAG, "writeFile resut : " + result);
		return result;
	}

	private static void closeStream(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
