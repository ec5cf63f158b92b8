/*
 * Builds a tracking request from a URL string and fills its parameters from a NodeValue. It labels
 * the request with two integers read back from the request itself.
 */
package com.bribetra.sdk.i.request;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.f.a.source.ActionTracker;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.event.NodeValue;
import com.bribetra.sdk.util.callback.NumberParser;

import decoder.StringDecoder;

import java.net.URL;
import java.util.Locale;

public final class SizedRequest extends ActionTracker {

    public SizedRequest(NetworkConfig config, NodeValue value, URL addr) throws ResponseException {

        super(config, RequestType.TRACKING, addr.toString());
        RequestUtils.writeParams(this, value);

    }

    @Override
    public final String getLabel() {
        int width = NumberParser.parseInt(this);
        int height = NumberParser.parseIntValue(this);

        // Locale.US keeps the digits ASCII whatever the device locale, so values such as 320 and
        // 50 always print as Western numerals.
        return String.format(Locale.US, StringDecoder.decode(""), width, height);
    }

}
