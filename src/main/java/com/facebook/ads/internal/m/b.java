/*
 * Models a named token with a secret and an expiry date, built from values or from a JSON object.
 * a(String) turns a JSON array text into a list of tokens. a() formats the expiry using a pattern
 * and time zone from ckttx.yzGGO.
 */
package com.facebook.ads.internal.m;

import govyC.ckttx;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b {
    public String a;
    public String b;
    public String c;
    public Date d;
    public boolean e;

    public b(String name, String token, String secret, Date expires_at) {
        this.a = name;
        this.b = token;
        this.c = secret;
        this.d = expires_at;
        // e records only that a token and secret were supplied; b() also requires the name.
        this.e = token != null && secret != null;
    }

    public b(JSONObject response) {
        // The expiry field is read as seconds and multiplied by 1000 to get milliseconds. A
        // missing field gives 0, so the date is the epoch rather than null. optString returns an
        // empty string for missing keys, so e and b() hold even when fields are absent.
        this(response.optString(ckttx.yzGGO("")), response.optString(ckttx.yzGGO("")), response.optString(ckttx.yzGGO("")), new Date(response.optLong(ckttx.yzGGO("")) * 1000L));
    }

    /**
     * Returns null for null or unparsable text. Array elements that are not objects are skipped,
     * so the list can be shorter than the array, or empty.
     */
    public static List<b> a(String tokenStr) {
        if (tokenStr == null) {
            return null;
        } else {
            JSONArray responses = null;

            try {
                responses = new JSONArray(tokenStr);
            } catch (JSONException e) {
            }

            if (responses == null) {
                return null;
            } else {
                ArrayList results = new ArrayList();

                for(int i = 0; i < responses.length(); ++i) {
                    JSONObject response = null;

                    try {
                        response = responses.getJSONObject(i);
                    } catch (JSONException e) {
                    }

                    if (response != null) {
                        b token = new b(response);
                        if (token != null) {
                            results.add(token);
                        }
                    }
                }

                return results;
            }
        }
    }

    public String a() {
        Date now = this.d;
        // Without a date, one hour from now is used.
        if (now == null) {
            now = new Date();
            now.setTime(now.getTime() + 3600000L);
        }

        // A new formatter is built on every call, because a shared SimpleDateFormat is not
        // thread-safe.
        DateFormat expiryFormatter = new SimpleDateFormat(ckttx.yzGGO(""));
        expiryFormatter.setTimeZone(TimeZone.getTimeZone(ckttx.yzGGO("")));
        return expiryFormatter.format(now);
    }

    public boolean b() {
        return this.b != null && this.c != null && this.a != null;
    }
}
