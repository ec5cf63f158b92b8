/*
 * Turns the AdMob network config and optional targeting info into an AdRequest. Gender and
 * birthday targeting and one string extra depend on the flag set through setNonPersonalized, while
 * the config's own flags add builder tags and network extras. All extras go into one bundle, which
 * is attached for AdMobAdapter only when something was put in it.
 */
package com.bribetra.sdk.mediation.admob;

import android.os.Bundle;

import com.bribetra.sdk.format.TargetingInfo;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import strings.StringDecoder;

/**
 * Builds AdMob ad requests from the network configuration and targeting info.
 */
public final class AdMobRequestBuilder {

    private AdMobNativeConfig config;
    /**
     * Starts false; while it is false and a profile is set, gender and birthday targeting are
     * applied.
     */
    private boolean nonPersonalizedFlag;

    /**
     * The user profile used to target ads.
     */
    TargetingInfo userProfile;


    public AdMobRequestBuilder(AdMobNativeConfig config) {
        this.config = config;
        this.nonPersonalizedFlag = false;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public AdMobRequestBuilder setNonPersonalized(Boolean nonPersonalized) {
        this.nonPersonalizedFlag = nonPersonalized;
        return this;
    }

    /**
     * Builds the AdMob {@link AdRequest}.
     */
    public AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        Bundle extraBundle = new Bundle();

        if (this.nonPersonalizedFlag) {
            extraBundle.putString(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
        }

        // For example, a personalized request with a female profile that has an age yields
        // GENDER_FEMALE and the birthday from getBirthDateLimit; genders other than male or female
        // map to GENDER_UNKNOWN.
        if (!this.nonPersonalizedFlag && this.userProfile != null) {
            // Targeting info is skipped for non-personalized requests
            if (this.userProfile.gender != null) {
                int gender;
                switch (this.userProfile.gender) {
                    case MALE:
                        gender = AdRequest.GENDER_MALE;
                        break;
                    case FEMALE:
                        gender = AdRequest.GENDER_FEMALE;
                        break;
                    default:
                        gender = AdRequest.GENDER_UNKNOWN;
                }
                builder.setGender(gender);
            }

            if (this.userProfile.age != null) {
                builder.setBirthday(this.userProfile.getBirthDateLimit());
            }
        }

        // These Boolean fields are unboxed, so each must be non-null; the AdMobNativeConfig
        // constructor sets all three from required JSON values.
        if (this.config.designedForFamilies) {
            extraBundle.putBoolean(
                    StringDecoder.decode(""),
                    true
            );

            builder.setIsDesignedForFamilies(true);
        }

        if (this.config.childDirected) {
            builder.tagForChildDirectedTreatment(true);
        }

        if (this.config.nonPersonalized) {
            extraBundle.putBoolean(
                    StringDecoder.decode(""),
                    true
            );
        }

        if (this.config.extraParams != null) {
            extraBundle.putString(
                    StringDecoder.decode(""),
                    this.config.extraParams
            );
        }

        // An empty bundle is not attached, so a request with no extras carries no network extras.
        if (!extraBundle.isEmpty()) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extraBundle);
        }

        return builder.build();
    }

}
