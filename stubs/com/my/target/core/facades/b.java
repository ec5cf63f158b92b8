// Stand-in for the myTarget client (com.my.target): no ad service, only the members this project calls.
package com.my.target.core.facades;

/** The ad that a listener's callback is about. */
public abstract class b {
    protected final int slotId;

    protected b(int slotId) { this.slotId = slotId; }
}
