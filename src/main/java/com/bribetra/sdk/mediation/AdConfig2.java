/*
 * Reads three optional settings from a JSON object when a subclass is built: a label, a priority
 * and a time-to-live in seconds. Each setting is read only when its key is present. A JSON type
 * error is rethrown as a FormattedException tagged with the subclass's adapter name, without a
 * checked throws clause. The time-to-live is then served in milliseconds.
 */
package com.bribetra.sdk.mediation;

import com.bribetra.sdk.error.FormattedException;

import strings.StringDecoder;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdConfig2 {
    public String label = null;
    public Integer priority = null;
    protected Integer ttl = null;

    public AdConfig2(JSONObject json) {
        try {
            if (json.has(StringDecoder.decode(""))) {
                this.label = json.getString(StringDecoder.decode(""));
            }

            if (json.has(StringDecoder.decode(""))) {
                this.priority = json.getInt(StringDecoder.decode(""));
            }

            if (json.has(StringDecoder.decode(""))) {
                this.ttl = json.getInt(StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            throw sneakyThrow(new FormattedException(this.getAdapterName(), e));
        }
    }

    /**
     * Multiplies by a long so large values can't overflow int: a ttl of 30 gives 30000, and a null
     * ttl (key absent) stays null.
     */
    public final Long getTtlMillis() {
        if (this.ttl == null) {
            return null;
        }
        else {
            return this.ttl * 1000L;
        }
    }

    protected abstract String getAdapterName();

    /**
     * Subclasses with no extras get the shared immutable empty map from Collections.
     */
    public Map<String, String> getExtras() {
        return Collections.emptyMap();
    }

    // rethrows the exception without declaring it on the constructor
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passes through unchanged; the
        // method never returns, and its RuntimeException return type only lets callers write
        // throw.
        throw (T) thrown;
    }

}
