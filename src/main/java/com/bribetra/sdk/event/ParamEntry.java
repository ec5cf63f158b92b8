package com.bribetra.sdk.event;

import android.annotation.SuppressLint;

import com.bribetra.sdk.util.XmlUtils;

import govyC.ckttx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

@SuppressLint("NewApi")
public final class ParamEntry {

    public ClickEvent type = null;
    public Map<String, String> attributes = new HashMap<String, String>();
    public String value;

    private ParamEntry() {

    }

    ParamEntry(ClickEvent pType, Node pNode) {
        this.type = pType;
        this.value = XmlUtils.normalizeText(pNode.getTextContent());
        this.attributes = XmlUtils.getAttributes(pNode);
    }

    public static ParamEntry fromJson(JSONObject pJson) throws JSONException {
        ParamEntry result = new ParamEntry();

        result.type = ClickEvent.fromKey(pJson.getString(ckttx.yzGGO("")));
        result.value = pJson.getString(ckttx.yzGGO(""));

        JSONArray arr = pJson.getJSONArray(ckttx.yzGGO(""));
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.getJSONObject(i);
            String key = item.getString(ckttx.yzGGO(""));
            String value = item.getString(ckttx.yzGGO(""));

            result.attributes.put(key, value);
        }

        return result;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(ckttx.yzGGO(""), this.type.key);
        result.put(ckttx.yzGGO(""), this.value);

        JSONArray items = new JSONArray();
        for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
            JSONObject object = new JSONObject();
            object.put(ckttx.yzGGO(""), entry.getKey());
            object.put(ckttx.yzGGO(""), entry.getValue());

            items.put(object);
        }
        result.put(ckttx.yzGGO(""), items);

        return result;
    }

}
