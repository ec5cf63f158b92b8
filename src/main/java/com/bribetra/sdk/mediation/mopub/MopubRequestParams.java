/*
 * Turns targeting info (age, gender and marital status) into a single string of formatted key and
 * value pairs joined by a separator. It returns null when no targeting is set or when none of the
 * three fields yields an entry. Entries follow HashMap iteration order, so their order in the
 * result is not fixed.
 */
package com.bribetra.sdk.mediation.mopub;

import com.bribetra.sdk.format.TargetingInfo;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MopubRequestParams {

    /**
     * Set directly by code in the same package; when it is null, toQueryString returns null.
     */
    TargetingInfo stats;
    private String extraData = null;

    public final String toQueryString() {
        if (this.stats == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();

        if (this.stats.age != null) {
            // Age is added through its toString form.
            map.put(StringDecoder.decode(""), this.stats.age.toString());
        }

        if (this.stats.gender != null) {
            switch (this.stats.gender) {
                case MALE:
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                case FEMALE:
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                // Gender values other than the two handled add no entry.
                default:
            }
        }

        if (this.stats.maritalStatus != null) {
            switch (this.stats.maritalStatus) {
                case SINGLE:
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                case MARRIED:
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                // Marital status values other than the two handled add no entry.
                default:
            }
        }

        // Null rather than an empty string is returned when nothing was added, so callers only
        // need to test for null.
        if (map.isEmpty()) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();

        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();

            // The separator goes only between entries; with entries a and b the result is a,
            // separator, b.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(StringDecoder.decode(""));
            }

            // The format string receives the key first and then the value.
            stringBuilder.append(String.format(StringDecoder.decode(""), next.getKey(), next.getValue()));
        }

        return stringBuilder.toString();
    }

}
