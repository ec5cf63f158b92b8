/*
 * Ad source whose only data is a URL: it always reports having a URL, never has a payload, and
 * builds its id from a hash of the URL's last path segment.
 */
package com.bribetra.sdk.f.a.source;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.util.HashUtil;

import decoder.StringDecoder;

import java.net.URL;

public class UrlAdSource
        extends AdSource {

    /**
     * getId dereferences this field, so the URL must be non-null by the time an id is needed.
     */
    private URL url;

    public UrlAdSource(NetworkConfig networkConfig,
                       RequestType sourceType,
                       boolean manuallyAdded,
                       URL url) {
        super(networkConfig, sourceType, manuallyAdded);
        this.url = url;
    }

    // Identifiant : six premiers caractères du hachage du dernier segment de l'URL
    @Override
    public final String getId() {
        String urlString = this.url.toString();
        // For a URL ending in /ads/abc.json the last slash is found and abc.json is hashed; with
        // no slash, lastIndexOf gives -1 and the whole string is hashed. URLs that share a last
        // segment get the same id and so are equal as AdSources.
        int lastSegment = urlString.lastIndexOf('/');
        urlString = urlString.substring(lastSegment + 1);
        String hash = HashUtil.hash(StringDecoder.decode(""), urlString);
        return hash.substring(0, 6);
    }

    @Override
    public final boolean hasUrl() {
        return true;
    }

    @Override
    public final URL getUrl() {
        return this.url;
    }

    @Override
    public final boolean hasPayload() {
        return false;
    }

    @Override
    public final String getPayload() {
        return null;
    }
}
