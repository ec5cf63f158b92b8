// Stand-in for the Tapjoy client (com.tapjoy): no ad service, only the members this project calls.
package com.tapjoy;

public interface TJActionRequest {
    void completed();
}
