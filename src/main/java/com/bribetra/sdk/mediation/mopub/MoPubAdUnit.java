/*
 * Parses one MoPub ad unit entry from JSON, on top of the fields AdConfig2 reads. The ad unit id
 * is required. Width and height are set only when both keys are present, and otherwise both stay
 * null. A missing id or a non-integer size is rethrown as FormattedException.
 */
package com.bribetra.sdk.mediation.mopub;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoPubAdUnit extends AdConfig2 {

    public String adUnitId;
    public Integer width;
    public Integer height;

    public MoPubAdUnit(JSONObject jsonObj) throws FormattedException {
        super(jsonObj);

        try {
            this.adUnitId = jsonObj.getString(StringDecoder.decode(""));

            // Both keys must be present, so a lone width or height is ignored.
            if (jsonObj.has(StringDecoder.decode("")) && jsonObj.has(StringDecoder.decode(""))) {
                this.width = jsonObj.getInt(StringDecoder.decode(""));
                this.height = jsonObj.getInt(StringDecoder.decode(""));
            }

        } catch (JSONException e) {
            throw new FormattedException(StringDecoder.decode(""), e);
        }
    }

    @Override
    protected String getAdapterName() {

        return StringDecoder.decode("");
    }
}
