// Stand-in for the ad SDK's handler response: holds the result a handler answers and its code.
package fda.jkl.iew.libs.adsbase.js.base.handler;

import org.json.JSONObject;

public class HandlerResponse {
    public static final String KEY_CODE = "code";

    private JSONObject result;

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }

    /** The result's code, -1 when the handler answered nothing. */
    public int getCode() {
        return result == null ? -1 : result.optInt(KEY_CODE, -1);
    }
}
