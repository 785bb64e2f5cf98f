/*
 * Parses the app-list JSON into ApplyModel objects.
 */
package com.bralerix.qianming.util;

import android.content.Context;

import com.bralerix.qianming.model.ApplyModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /** {"list":[{"applyName","applyPkg","iconUrl","applyDesc","applysize"}, ...]}；格式不对时为空列表 */
    public static List<ApplyModel> parseApplyData(String json, Context context) {
        List<ApplyModel> applies = new ArrayList<ApplyModel>();
        try {
            // A missing list key or malformed text throws here, which leaves the result empty.
            JSONArray array = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Missing fields become empty strings and 0. An element that is not an object
                // throws and stops the loop, keeping the items parsed before it.
                applies.add(new ApplyModel(object.optString("applyName"), object.optString("applyPkg"),
                        object.optString("iconUrl"), object.optString("applyDesc"),
                        object.optInt("applysize")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return applies;
    }
}
