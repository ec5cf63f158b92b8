// Stand-in for the Presage ad client (io.presage ad classes): no ad service, only the members this project calls.
package io.presage;

import android.content.Context;

public final class Presage {
    private static final Presage INSTANCE = new Presage();
    private Presage() {}

    public static Presage getInstance() { return INSTANCE; }

    /**
     * Does nothing, unlike the Presage client, which starts its SDK with this key.
     */
    public void start(String appKey, Context context) {}
}
