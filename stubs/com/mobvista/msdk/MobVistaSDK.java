// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {}

    public void setUserPrivateInfoType(Context context, String key, int status) {}
}
