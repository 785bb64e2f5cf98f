// Stand-in for the ad SDK's base handler: passes the request's params to handle(...) and puts its
// result, built with buildResult(code), into the response.
package fda.jkl.iew.libs.adsbase.js.base.handler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHandler implements Handler {

    @Override
    public final void handle(HandlerRequest request, HandlerResponse response) {
        JSONObject params = request == null ? null : request.getParams();
        JSONObject result = handle(request, response, params);
        if (response != null) {
            response.setResult(result);
        }
    }

    protected abstract JSONObject handle(HandlerRequest request, HandlerResponse response, JSONObject paramObj);

    /** A result holding the code under HandlerResponse.KEY_CODE. */
    protected JSONObject buildResult(int code) {
        JSONObject result = new JSONObject();
        try {
            result.put(HandlerResponse.KEY_CODE, code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
