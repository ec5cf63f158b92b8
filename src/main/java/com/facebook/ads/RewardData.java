package com.facebook.ads;

import java.io.Serializable;

// The user and the currency that a rewarded video rewards.
public class RewardData implements Serializable {
    /**
     * Both values are sent with the reward ping when the video completes. Neither is checked for
     * null.
     */
    private final String userID;
    private final String currency;

    public RewardData(String userID, String currency) {
        this.userID = userID;
        this.currency = currency;
    }

    public String getUserID() {
        return userID;
    }

    public String getCurrency() {
        return currency;
    }
}
