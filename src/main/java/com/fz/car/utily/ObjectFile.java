package com.fz.car.utily;

import java.io.File;

/**
 * 文件工具: 删除保存在本地的临时文件(如上传后的行驶证照片)
 */
public class ObjectFile {

	/**
	 * 删除文件; 若为目录则连同其中的文件一起删除
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
		return file.delete();
	}
}
