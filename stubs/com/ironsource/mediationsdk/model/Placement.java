// Stand-in for the ironSource client (com.ironsource.mediationsdk): no ad service, only the members this project calls.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) { this.placementName = placementName; }

    public String getPlacementName() { return placementName; }
}
