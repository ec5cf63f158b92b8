/*
 * Builds a tracking request for the given URL and fills its parameters from a NodeValue through
 * RequestUtils.writeParams, so a ResponseException can escape the constructor.
 */
package com.bribetra.sdk.i.request;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.f.a.source.UrlAdSource;
import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.event.NodeValue;

import java.net.URL;

public final class BidRequest extends UrlAdSource {

    public BidRequest(NetworkConfig config, NodeValue value, URL addr)
            throws ResponseException {

        super(config, RequestType.TRACKING, true, addr);
        RequestUtils.writeParams(this, value);

    }

}
