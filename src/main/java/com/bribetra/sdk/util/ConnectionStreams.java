package com.bribetra.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

// The answer's body of a connection: the input stream, or the error stream for an error status.
public final class ConnectionStreams {
    private ConnectionStreams() {
    }

    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        // Statuses of 400 and above arrive on the error stream, which is null when there is no
        // body; readString takes that as empty.
        if (connection.getResponseCode() >= 400) {
            return connection.getErrorStream();
        }
        return connection.getInputStream();
    }
}
