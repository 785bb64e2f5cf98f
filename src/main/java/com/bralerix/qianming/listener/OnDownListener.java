/*
 * Callback that receives the path an unpacked download produced.
 */
package com.bralerix.qianming.listener;

public interface OnDownListener {
	public void onDownSuccess(String filePath);

}
