// Stand-in for the Unity Ads client (com.unity3d.ads): no ad service, only the members this project calls.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    /**
     * Values passed to set are dropped, unlike the Unity Ads MetaData, which keeps them for commit
     * to write.
     */
    public MetaData(Context context) {}

    public boolean set(String key, Object value) { return true; }

    public void commit() {}
}
