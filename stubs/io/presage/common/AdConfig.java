// Stand-in for the Presage ad client (io.presage ad classes): no ad service, only the members this project calls.
package io.presage.common;

public final class AdConfig {
    private final String adUnitId;

    public AdConfig(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }
}
