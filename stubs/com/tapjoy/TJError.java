// Stand-in for the Tapjoy client (com.tapjoy): no ad service, only the members this project calls.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
