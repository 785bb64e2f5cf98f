/*
 * Translates the request's status for slot 0 into a result code: 0 for Success, 3 for Exception,
 * and 4 for any other status. A null request, a null status or a failure while building the result
 * is caught, and the reply becomes null.
 */
package fda.jkl.iew.os.handler.action;

import fda.jkl.iew.libs.adsbase.js.base.handler.BaseHandler;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerRequest;
import fda.jkl.iew.libs.adsbase.js.base.handler.HandlerResponse;

import org.json.JSONObject;

public final class StatusHandler extends BaseHandler {

    @Override
    protected JSONObject handle(HandlerRequest request, HandlerResponse response, JSONObject paramObj) {
        JSONObject jsonObject;
        try {
            switch (request.getStatus(0)) {
                case Success:
                    jsonObject = buildResult(0);
                    break;
                case Exception:
                    jsonObject = buildResult(3);
                    break;
                default:
                    jsonObject = buildResult(4);
                    break;
            }
        } catch (Throwable e) {
            jsonObject = null;
        }
        return jsonObject;
    }
}
