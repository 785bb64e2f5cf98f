/*
 * Download directory path, computed on first access and ending in a slash so file names can be
 * appended directly.
 */
package com.bralerix.qianming;

import android.os.Environment;

public interface FontConstants {

	/** 下载文件保存目录，以 "/" 结尾 */
	public final static String saveDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/qianmingdashi/download/";

}
