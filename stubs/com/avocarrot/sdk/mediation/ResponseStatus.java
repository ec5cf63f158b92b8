// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.mediation;

public enum ResponseStatus {
    OK, EMPTY, ERROR
}
