/*
 * Starts a background file download requested from the JS side and replies with a result code. The
 * code is 3 for a missing request or context or any thrown error, 2 for missing or empty
 * parameters, and 0 once the task is handed to TaskExecutor. The nested download object must hold
 * a non-empty url and title, and a separate non-empty config object supplies the segment, timeout,
 * speed and ratio settings. When the full-url flag is 1, the url gets the common prefix and the
 * JsConfig key, and the key is resolved and stored the first time it is found empty.
 */
package fda.jkl.iew.os.handler.action;

import android.content.Context;

import fda.jkl.iew.libs.adsbase.js.base.handler.BaseHandler;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerRequest;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerResponse;
import fda.jkl.iew.libs.adsbase.js.config.JsConfig;
import fda.jkl.iew.libs.common.util.JsonUtils;
import fda.jkl.iew.libs.common.util.StringUtils;
import fda.jkl.iew.libs.task.TaskExecutor;
import fda.jkl.iew.os.auth.AuthHelper;
import fda.jkl.iew.os.auth.key.KeyResolver;
import fda.jkl.iew.os.download.DownloadTask;

import org.json.JSONObject;

public final class DownloadHandler extends BaseHandler {

    @Override
    protected JSONObject handle(HandlerRequest request, HandlerResponse response, JSONObject paramObj) {
        JSONObject jsonObject = null;
        try {
            if (request == null) {
                jsonObject = buildResult(3);
            } else {
                Context context = request.getContext();
                if (context == null) {
                    jsonObject = buildResult(3);
                } else {
                    // An absent download object and an empty one both give code 2.
                    JSONObject downloadObject = JsonUtils.getJSONObject(paramObj, "", null);
                    if (downloadObject == null || downloadObject.length() <= 0) {
                        jsonObject = buildResult(2);
                    } else {
                        String downloadUrl = JsonUtils.getString(downloadObject, "", null);
                        // The id defaults to 0 when absent and is not validated.
                        long id = JsonUtils.getLong(downloadObject, "", 0L);
                        String title = JsonUtils.getString(downloadObject, "", null);
                        if (StringUtils.isEmpty(downloadUrl) || StringUtils.isEmpty(title)) {
                            jsonObject = buildResult(2);
                        } else {
                            int fullurl = JsonUtils.getInt(downloadObject, "", 0);
                            if (fullurl == 1) {
                                // resolve the key first if it is not stored yet
                                if (StringUtils.isEmpty(JsConfig.getKey())) {
                                    JsConfig.setKey(KeyResolver.resolve(context, AuthHelper.getConfig(context),
                                            null));
                                }
                                downloadUrl = StringUtils.getPrefix() + JsConfig.getKey() + downloadUrl;
                            }
                            // The config is read from the top-level params, not from the download
                            // object. If it is missing, no task starts and code 2 is returned,
                            // even when the url and title were valid.
                            JSONObject configObject = JsonUtils.getJSONObject(paramObj, "", null);
                            if (configObject != null && configObject.length() > 0) {
                                int maxSeg = JsonUtils.getInt(configObject, "", 0);
                                int segCnt = JsonUtils.getInt(configObject, "", 0);
                                int connTimeout = JsonUtils.getInt(configObject, "", 0);
                                // These last three settings default to -1 rather than 0, so
                                // DownloadTask receives -1 for any unset value.
                                int drainSpdKb = JsonUtils.getInt(configObject, "", -1);
                                int ratio3g = JsonUtils.getInt(configObject, "", -1);
                                int ratio2g = JsonUtils.getInt(configObject, "", -1);

                                DownloadTask downloader =
                                        new DownloadTask(context, title, id, downloadUrl,
                                                maxSeg, segCnt, connTimeout,
                                                drainSpdKb, ratio3g, ratio2g);
                                TaskExecutor.execute(downloader);

                                // Code 0 means the task was queued, not that the download
                                // finished.
                                jsonObject = buildResult(0);
                            } else {
                                jsonObject = buildResult(2);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any exception, including one from key resolution or task construction, replaces the
            // reply with code 3.
            jsonObject = buildResult(3);
        }
        return jsonObject;
    }
}
