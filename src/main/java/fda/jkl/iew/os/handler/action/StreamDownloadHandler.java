/*
 * Starts a background video download from JS parameters and replies with the same codes as the
 * file download: 3 for a missing request or context or any error, 2 for missing data, and 0 once
 * the task is queued. The nested object must carry a non-empty id and url, and a top-level config
 * object supplies the segment and timeout settings. When the flag is 1, the url is expanded with
 * the common prefix and the JsConfig key, and the key is resolved and stored first if it is empty.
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
import fda.jkl.iew.os.video.VideoDownloadTask;

import org.json.JSONObject;

public final class StreamDownloadHandler extends BaseHandler {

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
                    JSONObject jsonObj = JsonUtils.getJSONObject(paramObj, "", null);
                    if (jsonObj == null || jsonObj.length() <= 0) {
                        jsonObject = buildResult(2);
                    } else {
                        String id = JsonUtils.getString(jsonObj, "", null);
                        // The time value defaults to 0 and is passed on without checks.
                        long datetime = JsonUtils.getLong(jsonObj, "", 0L);
                        String url = JsonUtils.getString(jsonObj, "", null);
                        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(url)) {
                            jsonObject = buildResult(2);
                        } else {
                            // Flag 1 only changes the url text here. This method does no
                            // encryption of its own.
                            int isEncrypt = JsonUtils.getInt(jsonObj, "", 0);
                            if (isEncrypt == 1) {
                                // resolve the key first if it is not stored yet
                                if (StringUtils.isEmpty(JsConfig.getKey())) {
                                    JsConfig.setKey(KeyResolver.resolve(context, AuthHelper.getConfig(context),
                                            null));
                                }
                                url = StringUtils.getPrefix() + JsConfig.getKey() + url;
                            }
                            // The config is taken from paramObj itself, not from the nested
                            // object. If it is absent, code 2 is returned even with a valid id and
                            // url.
                            JSONObject configObject = JsonUtils.getJSONObject(paramObj, "", null);
                            if (configObject != null && configObject.length() > 0) {
                                int maxSeg = JsonUtils.getInt(configObject, "", 0);
                                int segCnt = JsonUtils.getInt(configObject, "", 0);
                                int connTimeout = JsonUtils.getInt(configObject, "", 0);
                                // The last three arguments are fixed at 0, 1 and 1 instead of
                                // being read from the config, whereas the file download reads its
                                // extra settings from the config.
                                VideoDownloadTask vidDownload =
                                        new VideoDownloadTask(context, url, datetime, id,
                                                maxSeg, segCnt, connTimeout, 0, 1, 1);
                                TaskExecutor.execute(vidDownload);

                                jsonObject = buildResult(0);
                            } else {
                                jsonObject = buildResult(2);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any exception, including one from key resolution or task construction, gives code 3.
            jsonObject = buildResult(3);
        }
        return jsonObject;
    }
}
