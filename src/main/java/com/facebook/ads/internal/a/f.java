/*
 * Handles a click by trying to open another app. It parses a JSON list of app actions from a query
 * parameter and turns each one into an Intent for an installed app that resolves. It starts the
 * first of these that launches; if none does, it opens a fallback URI through w.e.g.a. The
 * outcome, plus a marker key set to "true" in the shared params map, goes to the base class's
 * a(Map, result) for logging. With skipOpen set, nothing is launched and only a marker is
 * recorded.
 */
package com.facebook.ads.internal.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f extends h {
    private static final String e_3;
    private final Uri f;
    /**
     * Shared with the caller, and written by b() and e() before being passed on for logging.
     */
    private final Map<String, String> g_3;
    private final boolean h;

    public f(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, Uri uri, Map<String, String> params, com.facebook.ads.internal.clicks.ActivityTimer timer, boolean skipOpen) {
        super(context, logger, placementId, timer);
        this.f = uri;
        this.g_3 = params;
        this.h = skipOpen;
    }

    // Builds an intent for the action's app, or null when the app is missing or nothing resolves
    private Intent a(g action) {
        if (TextUtils.isEmpty(action.a())) {
            return null;
        } else if (!e.a(this.a_3, action.a())) {
            return null;
        } else {
            String dataUri = action.c();
            if (!TextUtils.isEmpty(dataUri) && (dataUri.startsWith(StringDecoder.decode("")) || dataUri.startsWith(StringDecoder.decode("")))) {
                return new Intent(StringDecoder.decode(""), Uri.parse(dataUri));
            } else {
                PackageManager packageManager = this.a_3.getPackageManager();
                if (TextUtils.isEmpty(action.b()) && TextUtils.isEmpty(dataUri)) {
                    return packageManager.getLaunchIntentForPackage(action.a());
                } else {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.addFlags(268435456);
                    if (!TextUtils.isEmpty(action.a()) && !TextUtils.isEmpty(action.b())) {
                        intent.setComponent(new ComponentName(action.a(), action.b()));
                    }

                    if (!TextUtils.isEmpty(action.c())) {
                        intent.setData(Uri.parse(action.c()));
                    }

                    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 65536);
                    // When no class name was given, the first resolved activity from the action's
                    // own package is picked. An intent that resolves only to other packages'
                    // activities therefore yields null.
                    if (intent.getComponent() == null) {
                        Iterator<ResolveInfo> iterator = activities.iterator();

                        while(iterator.hasNext()) {
                            ResolveInfo info = iterator.next();
                            if (info.activityInfo.packageName.equals(action.a())) {
                                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                break;
                            }
                        }
                    }

                    if (!activities.isEmpty()) {
                        if (intent.getComponent() == null) {
                            return null;
                        } else {
                            return intent;
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Returns null when the parameter is missing, empty or equal to one decoded value. Otherwise
     * it returns a list, possibly empty, of parsed actions, skipping entries for which g.a returns
     * null. Malformed JSON logs a warning and leaves the list empty.
     */
    private List<g> f() {
        String queryParameter = this.f.getQueryParameter(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(queryParameter) && !StringDecoder.decode("").equals(queryParameter)) {
            List<g> actions = new ArrayList<>();

            try {
                JSONObject object = new JSONObject(queryParameter);
                JSONArray array = object.optJSONArray(StringDecoder.decode(""));
                if (array != null) {
                    for(int i = 0; i < array.length(); ++i) {
                        JSONObject item = array.optJSONObject(i);
                        g action = g.a(item);
                        if (action != null) {
                            actions.add(action);
                        }
                    }
                }
            } catch (JSONException ex) {
                Log.w(e_3, StringDecoder.decode(""), ex);
            }

            return actions;
        } else {
            return null;
        }
    }

    // Starts the first intent that launches without an error
    private boolean g() {
        List<Intent> intents = this.d();
        if (intents == null) {
            return false;
        } else {
            Iterator<Intent> iterator = intents.iterator();

            while(iterator.hasNext()) {
                Intent intent = iterator.next();

                try {
                    this.a_3.startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    Log.d(e_3, StringDecoder.decode(""), ex);
                }
            }

            return false;
        }
    }

    /**
     * Opens c()'s URI. On failure it logs, then opens another parameter's URI if that is
     * non-empty, but still returns false. An exception from that second open escapes to b(), which
     * catches it.
     */
    private boolean h() {
        com.facebook.ads.internal.w.e.g launcher = new com.facebook.ads.internal.w.e.g();

        try {
            com.facebook.ads.internal.w.e.g.a(launcher, this.a_3, this.c(), this.c_3);
            return true;
        } catch (Exception ex) {
            Log.d(e_3, StringDecoder.decode("") + this.f.toString(), ex);
            String queryParameter = this.f.getQueryParameter(StringDecoder.decode(""));
            if (queryParameter != null && queryParameter.length() > 0) {
                com.facebook.ads.internal.w.e.g.a(launcher, this.a_3, Uri.parse(queryParameter), this.c_3);
            }

            return false;
        }
    }

    @Override
    @Nullable
    public a b() {
        // If an app launched, the key stays at its first value. Otherwise it becomes one of two
        // names depending on h(). If h() throws, the first value is kept and the result becomes
        // a.a. In every case "true" is stored under the chosen key.
        String key = StringDecoder.decode("");
        boolean launched = this.g();
        a result = null;
        if (!launched) {
            try {
                key = this.h() ? StringDecoder.decode("") : StringDecoder.decode("");
            } catch (Exception ex) {
                Log.d(e_3, StringDecoder.decode(""));
                result = a.a;
            }
        }

        this.g_3.put(key, String.valueOf(true));
        return result;
    }

    /**
     * Uses a direct URI parameter when it is non-empty. Otherwise it formats another parameter
     * into a decoded template.
     */
    protected Uri c() {
        String queryParameter = this.f.getQueryParameter(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(queryParameter)) {
            return Uri.parse(queryParameter);
        } else {
            String parameter = this.f.getQueryParameter(StringDecoder.decode(""));
            return Uri.parse(String.format(Locale.US, StringDecoder.decode(""), parameter));
        }
    }

    /**
     * One intent per action that a(g) could build, in action order, so earlier actions are tried
     * first in g().
     */
    protected List<Intent> d() {
        List<g> actions = this.f();
        List<Intent> intents = new ArrayList<>();
        if (actions != null) {
            Iterator<g> iterator = actions.iterator();

            while(iterator.hasNext()) {
                g action = iterator.next();
                Intent intent = this.a(action);
                if (intent != null) {
                    intents.add(intent);
                }
            }
        }

        return intents;
    }

    @Override
    void e() {
        a result;
        // With skipOpen set, only a fixed marker is recorded and the result passed on is null.
        if (!this.h) {
            result = this.b();
        } else {
            this.g_3.put(StringDecoder.decode(""), String.valueOf(true));
            result = null;
        }

        this.a(this.g_3, result);
    }

    static {
        e_3 = "";
    }
}
