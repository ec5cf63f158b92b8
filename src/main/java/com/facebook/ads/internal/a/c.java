/*
 * Turns a click URI into an action handler object. URIs that are null or have no authority are
 * rejected. A JSON object from one query parameter is merged into the caller's params map, which
 * is changed in place. A handler subclass is then chosen by matching the authority against three
 * decoded names, and any other authority falls back to a handler that just opens the URI. An
 * ActivityTimer is created for every accepted URI but handed only to the f and j handlers, and the
 * caller runs the returned handler.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import decoder.StringDecoder;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private static final String a;

    @Nullable
    public static b a(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, Uri uri, Map<String, String> params) {
        // Shorthand with skipOpen and deferred both false, so the authority that maps to type 1
        // always yields j here, never i.
        return a(context, logger, placementId, uri, params, false, false);
    }

    @Nullable
    public static b a(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, Uri uri, Map<String, String> params, boolean skipOpen, boolean deferred) {
        if (uri == null) {
            return null;
        } else if (uri.getAuthority() == null) {
            return null;
        } else {
            String authority = uri.getAuthority();
            // Read once before the switch and tested only in case 0, where any value, even an
            // empty one, makes the method return null.
            String queryParameter = uri.getQueryParameter(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(uri.getQueryParameter(StringDecoder.decode("")))) {
                try {
                    // Each key of the parsed object is copied into params as a string, overwriting
                    // any key already there. On a JSONException the warning is logged and the
                    // handler is still built.
                    JSONObject extra = new JSONObject(uri.getQueryParameter(StringDecoder.decode("")));
                    Iterator<String> keys = extra.keys();

                    while(keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, extra.getString(key));
                    }
                } catch (JSONException ex) {
                    Log.w(a, StringDecoder.decode(""), ex);
                }
            }

            // Created before the authority is matched, so it also exists for the k, i and l
            // handlers, which never receive it.
            com.facebook.ads.internal.clicks.ActivityTimer timer = com.facebook.ads.internal.clicks.ActivityTimer.create(logger, com.facebook.ads.internal.w.a.b.a());
            // The URI authority picks the kind of handler
            byte handlerType = -1;
            // The hashCode only narrows the choice and equals confirms it, so an authority that
            // merely shares a hash keeps -1 and reaches the default branch.
            switch(authority.hashCode()) {
                case -1458789996:
                    if (authority.equals(StringDecoder.decode(""))) {
                        handlerType = 2;
                    }
                    break;
                case 109770977:
                    if (authority.equals(StringDecoder.decode(""))) {
                        handlerType = 0;
                    }
                    break;
                case 1546100943:
                    if (authority.equals(StringDecoder.decode(""))) {
                        handlerType = 1;
                    }
            }

            b handler;
            switch(handlerType) {
                case 0:
                    if (queryParameter != null) {
                        return null;
                    }

                    handler = new f(context, logger, placementId, uri, params, timer, skipOpen);
                    break;
                case 1:
                    if (deferred) {
                        handler = new i(context, logger, placementId, uri, params);
                    } else {
                        handler = new j(context, logger, placementId, uri, params, timer);
                    }
                    break;
                case 2:
                    handler = new k(context, logger, placementId, uri, params);
                    break;
                default:
                    // Any unmatched authority gets l, which receives neither params nor the timer.
                    handler = new l(context, logger, placementId, uri);
            }

            return handler;
        }
    }

    /**
     * True when the scheme equals either decoded name ignoring case; a null scheme gives false,
     * because equalsIgnoreCase(null) returns false.
     */
    public static boolean a(String scheme) {
        return StringDecoder.decode("").equalsIgnoreCase(scheme) || StringDecoder.decode("").equalsIgnoreCase(scheme);
    }

    static {
        a = "";
    }
}
