/*
 * Stores a comma-separated list of urls against one id in the UrlListCache singleton and then
 * tries to reply with code 0. With the full-url flag at 1, each part gets the common prefix and
 * the JsConfig key separately, not just the whole string once.
 */
package fda.jkl.iew.os.handler.action;

import fda.jkl.iew.libs.adsbase.js.base.handler.BaseHandler;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerRequest;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerResponse;
import fda.jkl.iew.libs.adsbase.js.config.JsConfig;
import fda.jkl.iew.libs.common.util.JsonUtils;
import fda.jkl.iew.libs.common.util.StringUtils;
import fda.jkl.iew.os.UrlListCache;

import org.json.JSONObject;

public final class MultiUrlCacheHandler extends BaseHandler {

    @Override
    protected JSONObject handle(HandlerRequest request, HandlerResponse response, JSONObject paramObj) {
        JSONObject jsonObject = null;
        try {
            String id = JsonUtils.getString(paramObj, "", null);
            String url = JsonUtils.getString(paramObj, "", null);
            int isFullUrl = JsonUtils.getInt(paramObj, "", 0);
            String realUrl;
            // flag 1: every comma separated part gets the prefix and the stored key
            if (isFullUrl == 1) {
                StringBuilder urlBuild = new StringBuilder();
                // Example: with prefix P and key K, "a,b" becomes "PKa,PKb", because the comma is
                // only appended between parts. String.split drops trailing empty strings, so
                // "a,b," also yields two parts.
                String[] parts = url.split(",");
                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i];
                    urlBuild.append(StringUtils.getPrefix() + JsConfig.getKey());
                    urlBuild.append(part);
                    if (i != parts.length - 1) {
                        urlBuild.append(",");
                    }
                }
                realUrl = urlBuild.toString();
            } else {
                realUrl = url;
            }
            // With flag 1, a null url throws in split and the exception is swallowed. Nothing is
            // stored, yet the reply still reports success.
            UrlListCache.getInstance().put(realUrl, id);
        } catch (Throwable e) {
        }
        try {
            // Code 0 does not depend on whether the put above succeeded.
            jsonObject = buildResult(0);
        } catch (Throwable e) {
        }
        return jsonObject;
    }

}
