/*
 * Performs one HTTP request to a fixed URL and turns a server-error status into an HttpException,
 * while getEndpoint builds a name from the optional label. sendRequest opens the connection
 * through the base class, reads only the status code and always disconnects afterwards, even when
 * the check throws.
 */
package com.bribetra.sdk.i.net;

import com.bribetra.sdk.exception.format.HttpException;
import com.bribetra.sdk.request.AdLoadCallbackSource;

import decoder.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpStatusCheck extends AdLoadCallbackSource {

    private String label;
    private URL url;

    public HttpStatusCheck(String label, URL url) {
        this.label = label;
        this.url = url;
    }

    @Override
    protected final void sendRequest() throws HttpException, IOException {

        HttpURLConnection conn = null;

        try {
            conn = super.openConnection(this.url, StringDecoder.decode(""));

            int responseCode = conn.getResponseCode();
            // Only codes of 500 and above fail, so 200, 301 or 404 all return normally.
            if (responseCode != HttpURLConnection.HTTP_NOT_FOUND && responseCode >= 500) {
                throw new HttpException(StringDecoder.decode("") + responseCode);
            }

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }


    }

    @Override
    protected final String getEndpoint() {
        if (this.label != null) {
            return StringDecoder.decode("") + this.label;
        }
        return StringDecoder.decode("");
    }

}
