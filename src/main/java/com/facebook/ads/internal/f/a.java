/*
 * Keeps a configuration received as a JSON string in a SharedPreferences store and reads it back.
 * b(Context, String) checks the raw string: every key in a_3 must be present, and two of its
 * fields must parse into at least one rule each. Only then does a(Context, String) write each key
 * and the current time. The getters share one instance from o and read through the private
 * a(String, String), which falls back to a default. d and g rebuild trees of c nodes from stored
 * JSON and write zero to a long entry when parsing fails.
 */
package com.facebook.ads.internal.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {

    // Keys that a stored configuration must contain, all of them
    private static final String[] a_3 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };


    /**
     * The one instance built by o, reused by every static method of the class.
     */
    private static a b_3;
    /**
     * Opened in private mode under a name that ProcessName.appendProcessName builds from a fixed
     * base and the context.
     */
    private final SharedPreferences c;

    private a(Context context) {
        // Only the preferences object is kept, not the context, and it is taken from the
        // application context.
        this.c = context.getApplicationContext().getSharedPreferences(
                com.facebook.ads.internal.util.processname.ProcessName.appendProcessName(
                        StringDecoder.decode(""),
                        context
                ), Context.MODE_PRIVATE);
    }

    // Lazily created singleton
    private static a o(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance. Only the
        // context of the first call is used.
        if (b_3 == null) {
            synchronized (a.class) {
                if (b_3 == null) {
                    b_3 = new a(context);
                }
            }
        }
        return b_3;
    }

    // Parses a JSON array of nodes, each with its own nested children
    private static List<c> a(String encodedRuleTree) throws JSONException {
        // An empty or placeholder input gives an empty list. b(Context, String) rejects an empty
        // list, and the recursion below stops on it.
        if (TextUtils.isEmpty(encodedRuleTree) || encodedRuleTree.equalsIgnoreCase(StringDecoder.decode(""))) {
            return new ArrayList<>();
        }

        JSONArray jsonRules = new JSONArray(encodedRuleTree);
        List<c> rules = new ArrayList<>();
        for (int i = 0; i < jsonRules.length(); i++) {
            // Each array element must be a JSON object.
            JSONObject jsonRule = (JSONObject) jsonRules.get(i);
            // The int and the first string are required, so getInt and getString throw
            // JSONException when they are missing. The last field is optional and optString gives
            // "" when it is absent.
            c rule = new c(
                    jsonRule.getInt(StringDecoder.decode("")),
                    jsonRule.getString(StringDecoder.decode("")),
                    jsonRule.optString(StringDecoder.decode(""))
            );
            // Children come from a nested string that is parsed recursively. For example, an
            // element whose child field holds a one-element array yields one c with one child
            // attached. An absent field gives "", which returns no children.
            for (c ruleChild : a(
                    jsonRule.optString(StringDecoder.decode("")))) {
                rule.a(ruleChild);
            }
            rules.add(rule);
        }
        return rules;
    }

    public static long a(Context context) {
        a instance = o(context);
        // With hidden (empty) names another store may keep an int under the same key: read a long only
        Object stored = instance.c.getAll().get(StringDecoder.decode(""));
        // Zero stands for both an absent value and a value of another type.
        return stored instanceof Long ? (Long) stored : 0;
    }

    // Stores the configuration only when it holds every required key
    public static void a(Context context, @Nullable String rawConfig) {
        final Map<String, String> configMap = b(context, rawConfig);

        // A null map means validation failed, and then nothing is written.
        if (configMap == null ||
                configMap.size() != a_3.length) {
            return;
        }

        SharedPreferences.Editor editor = a.o(context).c.edit();
        for (String key : a_3) {
            editor.putString(key, configMap.get(key));
        }
        // The write time in milliseconds is stored under its own key next to the configuration
        // keys.
        editor.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        // apply updates the in-memory store at once and writes to disk in the background.
        editor.apply();
    }

    public static boolean a(Context context, boolean cached) {
        // The flag picks which of two settings in com.facebook.ads.internal.r.a is consulted.
        final boolean isConfigEnabled = cached ?
                com.facebook.ads.internal.r.a.O(context) :
                com.facebook.ads.internal.r.a.P(context);

        // Both conditions must hold, so a stored long of zero, or none at all, makes this false
        // even when the setting is on.
        return isConfigEnabled
                && a(context) > 0;
    }

    public static String b(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Nullable
    private static Map<String, String> b(Context context, @Nullable String rawConfig) {
        // Null, empty or placeholder input is rejected without an error report.
        if (rawConfig == null || rawConfig.isEmpty() || rawConfig.equals(StringDecoder.decode(""))) {
            return null;
        }

        final Map<String, String> configMap = new HashMap<>();
        try {
            final JSONObject configJson = new JSONObject(rawConfig);
            for (String key : a_3) {
                // One missing required key rejects the whole configuration, with no report.
                if (!configJson.has(key)) {
                    return null;
                }
                // org.json's getString turns numbers and booleans into their text form.
                configMap.put(key, configJson.getString(key));
            }

            // This field's text must yield at least one rule. An empty array or a placeholder is
            // reported with ErrorCode.M and rejected.
            if (a(configJson.getString(StringDecoder.decode("")))
                    .size() == 0) {
                com.facebook.ads.internal.error.ErrorReporter.report(
                        context,
                        StringDecoder.decode(""),
                        com.facebook.ads.internal.error.ErrorCode.M,
                        new Exception(StringDecoder.decode(""))
                );
                return null;
            }

            // This is the same check on a second field, reported with ErrorCode.O.
            if (a(configJson.getString(StringDecoder.decode(""))).
                    size() == 0) {
                com.facebook.ads.internal.error.ErrorReporter.report(
                        context,
                        StringDecoder.decode(""),
                        com.facebook.ads.internal.error.ErrorCode.O,
                        new Exception(StringDecoder.decode(""))
                );
                return null;
            }
        } catch (JSONException e) {
            // Malformed JSON, or a rule missing a required field in a(String), ends here. It is
            // reported with ErrorCode.L and nothing is stored.
            com.facebook.ads.internal.error.ErrorReporter.report(
                    context,
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.error.ErrorCode.L,
                    e
            );
            return null;
        }

        return configMap;
    }

    public static String c(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * This writes zero to a long entry and is called only after a stored rule tree fails to parse.
     */
    private void a() {
        SharedPreferences.Editor editor = c.edit();
        editor.putLong(StringDecoder.decode(""), 0);
        editor.apply();
    }

    public static c d(Context context) {
        // The root node takes one stored string. Its children come from a second stored string
        // that is parsed as a rule array.
        final c ruleTree = new c(o(context).a(StringDecoder.decode(""), StringDecoder.decode("")));

        try {
            for (c rule :
                    a(o(context).a(StringDecoder.decode(""), StringDecoder.decode("")))) {
                ruleTree.a(rule);
            }
        } catch (JSONException e) {
            // Children attached before the failure stay on the returned tree, so the result may be
            // partial or have no children.
            o(context).a();
            com.facebook.ads.internal.error.ErrorReporter.report(
                    context,
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.error.ErrorCode.P,
                    e
            );
        }

        return ruleTree;
    }

    public static String e(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    // Returns the stored string, or the default when it is missing or holds the placeholder value
    private String a(String key, String defaultValue) {
        // With hidden (empty) names another store may keep a value of another type under the same key: read a string only
        Object stored = c.getAll().get(key);
        // A value of any type other than String falls back to the default.
        String pref = stored instanceof String ? (String) stored : defaultValue;

        // pref is null only when the default itself is null. A stored placeholder is also replaced
        // by the default.
        if (pref == null || pref.equals(StringDecoder.decode(""))) {
            return defaultValue;
        }
        return pref;
    }

    public static String f(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static c g(Context context) {
        // This works like d with a different pair of keys, and failures are reported with
        // ErrorCode.N.
        final c ruleTree = new c(o(context).a(StringDecoder.decode(""), StringDecoder.decode("")));

        try {
            for (c rule :
                    a(o(context).a(StringDecoder.decode(""), StringDecoder.decode("")))) {
                ruleTree.a(rule);
            }
        } catch (JSONException e) {
            o(context).a();
            com.facebook.ads.internal.error.ErrorReporter.report(
                    context,
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.error.ErrorCode.N,
                    e
            );
        }

        return ruleTree;
    }

    public static String h(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Like b, c, e, f and h, each of these getters reads one fixed key through a(String, String),
     * so a missing value returns its fallback instead.
     */
    public static String i(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static String j(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static String k(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static String l(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static String m(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static String n(Context context) {
        a instance = o(context);
        return instance.a(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
