// Stand-in for the ad SDK's handler request: the context, the params and the status of each step.
package fda.jkl.iew.libs.adsbase.js.base.handler;

import android.content.Context;

import org.json.JSONObject;

public class HandlerRequest {

    public enum Status { Success, Failed, Exception, Unknown }

    private final Context context;
    private final JSONObject params;
    private final Status[] statuses;

    public HandlerRequest(Context context, JSONObject params, Status... statuses) {
        this.context = context;
        this.params = params;
        this.statuses = statuses == null ? new Status[0] : statuses;
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getParams() {
        return params;
    }

    /** The status of step index, Unknown when there is none. */
    public Status getStatus(int index) {
        if (index < 0 || index >= statuses.length || statuses[index] == null) {
            return Status.Unknown;
        }
        return statuses[index];
    }
}
