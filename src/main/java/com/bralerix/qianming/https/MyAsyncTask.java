/*
 * Downloads a zip archive over HTTP on a background thread, unpacks it into
 * Constants.FONTCACHEPATH and passes the unpacked path to an OnDownListener. Execution takes the
 * URL and a local file path. The body is written to that path with its suffix replaced by zip, and
 * this zip is deleted after unpacking or on failure.
 */
package com.bralerix.qianming.https;

import android.os.AsyncTask;

import com.bralerix.qianming.Constants;
import com.bralerix.qianming.listener.OnDownListener;
import com.bralerix.qianming.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyAsyncTask extends AsyncTask<String, String, String> {
	private OnDownListener onDownListener;
	private File zipFile;

	public MyAsyncTask(OnDownListener onDownListener) {
		this.onDownListener = onDownListener;
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] is the URL and params[1] the local path; with fewer than two arguments this
		// throws.
		downFile(params[0], params[1]);
		return null;
	}

	public void downFile(String strUrl, String putFilePath) {
		HttpClient client = null;
		HttpGet request = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File outputFile = null;
		try {
			outputFile = new File(putFilePath);
			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}
			HttpParams basicHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);// 设置请求超时10秒钟
			HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);// 设置等待数据超时10秒钟
			client = new DefaultHttpClient(basicHttpParams);
			request = new HttpGet(strUrl);
			request.addHeader("Connection", "Keep-Alive");
			HttpResponse resp = client.execute(request);
			// Only a 200 response with a body is saved; other status codes and any exception end
			// without calling the listener.
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity respEntity = resp.getEntity();
				if (respEntity != null) {
					byte[] buffer = new byte[8 * 1024];
					zipFile = FileUtil.replaceFileSuffix(outputFile, "zip");
					fos = new FileOutputStream(zipFile);
					is = respEntity.getContent();
					int len = 0;
					while ((len = is.read(buffer, 0, buffer.length)) != -1) {
						fos.write(buffer, 0, len);
						fos.flush();
					}
					fos.close();
					String filePath = FileUtil.upZipFile(zipFile,
							Constants.FONTCACHEPATH);
					zipFile.delete();
					// Called on the worker thread, not the UI thread.
					onDownListener.onDownSuccess(filePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
			if (zipFile != null && zipFile.exists()) {
				zipFile.delete();
			}
			if (request != null) {
				try {
					request.abort();
				} catch (Exception e) {

				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}
			if (client != null) {
				try {
					client.getConnectionManager().shutdown();
				} catch (Exception e) {

				}
			}
		}
	}
}
