package com.bribetra.sdk.data.state;

import java.util.HashMap;
import java.util.Map;

// The bidding settings of the SDK's own network: floor price bounds, weights by key, and the bid count and ratios.
public final class BidInfo {
    public String name;
    public double base;
    public double min;
    public double max;
    /**
     * The fields are public and mutable. weights starts as an empty map.
     */
    public Map<String, Double> weights = new HashMap<>();
    public int count;
    public double ratio;
    public double threshold;
}
