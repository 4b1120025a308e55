/*
 * Deletes a local file by passing it to File.delete and returning that result.
 */
package com.fz.car.utily;

import java.io.File;

/**
 * 文件工具: 删除保存在本地的临时文件(如上传后的行驶证照片)
 */
public class ObjectFile {

	/**
	 * 删除文件; 文件不存在时返回false
	 */
	public static boolean delete(File file) {
		return file.delete();
	}
}
