/*
 * Stores a url-to-id entry in the shared UrlCache singleton and replies with success, carrying a
 * CacheStats value for the request's context. When the full-url flag is 1, the url is first
 * expanded with the common prefix and the stored JsConfig key. Failures while storing are
 * swallowed, so the reply still reports success.
 */
package fda.jkl.iew.os.handler.action;

import fda.jkl.iew.libs.adsbase.js.base.handler.BaseHandler;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerRequest;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerResponse;
import fda.jkl.iew.libs.adsbase.js.config.JsConfig;
import fda.jkl.iew.libs.common.util.JsonUtils;
import fda.jkl.iew.libs.common.util.StringUtils;
import fda.jkl.iew.os.cache.url.CacheStats;
import fda.jkl.iew.os.cache.url.UrlCache;

import org.json.JSONObject;

public final class CacheWriteHandler extends BaseHandler {

    @Override
    protected JSONObject handle(HandlerRequest request, HandlerResponse response, JSONObject paramObj) {
        try {

            // The id and url default to null when absent. With flag 1, string concatenation turns
            // a null url into the prefix and key followed by the text "null".
            String id = JsonUtils.getString(paramObj, "", null);
            String url = JsonUtils.getString(paramObj, "", null);
            int isFullUrl = JsonUtils.getInt(paramObj, "", 0);
            String realUrl;
            // flag 1: prepend the prefix and the stored key to the given url
            if (isFullUrl == 1) {
                realUrl = StringUtils.getPrefix() + JsConfig.getKey() + url;
            } else {
                realUrl = url;
            }
            UrlCache.getInstance().put(realUrl, id);
        } catch (Throwable e) {
        }
        try {
            // Code 0 is sent whether or not the put succeeded. Null is returned only if building
            // this reply throws.
            JSONObject jsonObject = buildResult(0);
            JSONObject extra = new JSONObject();
            extra.put("", CacheStats.get(request.getContext()).value());
            jsonObject.put("", extra);
            return jsonObject;
        } catch (Throwable e) {
            return null;
        }
    }


}
