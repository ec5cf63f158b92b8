// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    /**
     * Always an empty map.
     */
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) { return new HashMap<>(); }

    public void init(Map<String, String> configuration, Context context) {}

    public void setUserPrivateInfoType(Context context, String key, int status) {}
}
