// Stand-in for the ironSource client (com.ironsource.mediationsdk): no ad service, only the members this project calls.
package com.ironsource.mediationsdk;

import java.util.concurrent.atomic.AtomicBoolean;

public final class IronSourceObject {
    private static final IronSourceObject INSTANCE = new IronSourceObject();

    /** Set by {@link IronSource#init}: whether the SDK was started with an app key. */
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    private IronSourceObject() {}

    public static IronSourceObject getInstance() { return INSTANCE; }

    void setEnabled(boolean value) { enabled.set(value); }

    boolean isEnabled() { return enabled.get(); }
}
