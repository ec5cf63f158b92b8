// Stand-in for the AerServ client (com.aerserv.sdk): no ad service, only the members this project calls.
package com.aerserv.sdk;

import java.util.List;

public interface AerServEventListener {
    void onAerServEvent(AerServEvent event, List<Object> args);
}
