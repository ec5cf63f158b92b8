/*
 * Reads and writes a settings store kept in a per-process SharedPreferences file behind one lazily
 * created shared instance. The instance methods named a read the stored value as text and parse it
 * as int, long, double, boolean or string, giving back the caller's default when nothing usable is
 * stored. The public static accessors each pick a key and a default and delegate to those readers;
 * some also require a minimum Android version or a loadable class. New settings arrive as a JSON
 * object through a(String), which writes each entry as a string, so every typed read parses text.
 */
package com.facebook.ads.internal.r;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;

import decoder.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class a {

    /**
     * Shared instance; created on the first af call and reused by every accessor afterwards.
     */
    private static a a_3;
    private final Context c;
    private final SharedPreferences b;

    private a(Context context) {
        // The application context is kept rather than the caller's, since the shared instance
        // outlives any single caller.
        this.c = context.getApplicationContext();
        // The file name has the process name appended, so each process of the app reads and writes
        // its own file.
        this.b = this.c.getSharedPreferences(com.facebook.ads.internal.util.processname.ProcessName.appendProcessName(StringDecoder.decode(""), context), Context.MODE_PRIVATE);
    }

    @Nullable
    public static String A(Context context) {
        // Gives the fallback both when the key is absent and when the stored text equals the value
        // a(String, String) treats as unset.
        return af(context).a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static double B(Context context) {
        return af(context).a(StringDecoder.decode(""), 0.0d);
    }

    public static boolean C(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static int D(Context context) {
        // Without a stored value, or when the text does not parse as an int, the result is -1.
        return af(context).a(StringDecoder.decode(""), -1);
    }

    public static double E(Context context) {
        return af(context).a(StringDecoder.decode(""), -1.0d);
    }

    public static int F(Context context) {
        return af(context).a(StringDecoder.decode(""), -1);
    }

    public static int G(Context context) {
        return af(context).a(StringDecoder.decode(""), 0);
    }

    public static boolean H(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean I(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean J(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean K(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean L(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    @Nullable
    public static String M(Context context) {
        return af(context).a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static boolean N(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean O(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean P(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean Q(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean R(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean S(Context context) {
        // Unlike most boolean accessors here, this one defaults to true when the key is absent.
        return af(context).a(StringDecoder.decode(""), true);
    }

    public static boolean T(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean U(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean V(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean W(Context context) {
        return af(context).a(StringDecoder.decode(""), true);
    }

    public static boolean X(Context context) {
        return af(context).a(StringDecoder.decode(""), true);
    }

    public static boolean Y(Context context) {
        return af(context).a(StringDecoder.decode(""), true);
    }

    public static boolean Z(Context context) {
        return af(context).a(StringDecoder.decode(""), true);
    }

    // Falls back to the default unless the stored value lies within 0..100.
    private static int a(Context context, String key, int defaultValue) {
        // Example: a stored 150 or -1 gives back defaultValue, while 0 and 100 pass through
        // unchanged.
        int value = af(context).a(key, defaultValue);
        if (value < 0 || value >= 101) {
            return defaultValue;
        }
        return value;
    }

    public static boolean a(Context context) {
        // The version check runs first, so on older devices neither the class lookup nor the
        // preference read happens.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && c(StringDecoder.decode(""), StringDecoder.decode("")) && af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean aa(Context context) {
        return af(context).a(StringDecoder.decode(""), true);
    }

    public static boolean ab(Context context) {
        return af(context).a(StringDecoder.decode(""), true);
    }

    public static boolean ac(Context context) {
        return af(context).a(StringDecoder.decode(""), true);
    }

    public static int ad(Context context) {
        return af(context).a(StringDecoder.decode(""), 3000);
    }

    public static int ae(Context context) {
        // The default is 10 × 1024 × 1024.
        return af(context).a(StringDecoder.decode(""), 10485760);
    }

    public static a af(Context context) {
        // Only the first call's context is used; contexts passed on later calls are ignored.
        if (a_3 == null) {
            synchronized (a.class) {
                // Checked again under the lock so two threads racing past the outer check still
                // build only one instance.
                if (a_3 == null) {
                    a_3 = new a(context);
                }
            }
        }
        return a_3;
    }

    // Stores every entry of the JSON object as a string; the value under one
    // special key is parsed again and stored with that key as prefix.
    private void b(@Nullable String json, String prefix) throws JSONException {
        // Null or empty input changes nothing.
        if (json != null && !json.isEmpty()) {
            if (!json.equals(StringDecoder.decode(""))) {
                // Each level gets its own editor; a nested call applies its entries separately
                // from this level's.
                SharedPreferences.Editor edit = this.b.edit();
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (next.equals(StringDecoder.decode(""))) {
                        // The value under this key is read as text and parsed as another JSON
                        // object, whose entries are stored with this key as prefix; the outer
                        // prefix is not carried over.
                        b(jsonObject.getString(next), next);
                    } else {
                        // Example: at top level {"k":5} stores "5" under k; inside the nested
                        // object the key becomes the prefix, the separator text and k joined
                        // together.
                        edit.putString(prefix != null ? prefix + StringDecoder.decode("") + next : next, jsonObject.getString(next));
                    }
                }
                // apply updates the in-memory values at once, so later reads through this instance
                // already see them while the disk write finishes in the background.
                edit.apply();
            }
        }
    }

    public static boolean b(Context context) {
        // Returns false on devices below Jelly Bean MR2 whatever is stored.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean c(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    private static boolean c(String packageName, String className) {
        try {
            // The class name is the package and class joined by the separator text; a
            // ClassNotFoundException means it is absent and the method returns false.
            Class.forName(packageName + StringDecoder.decode("") + className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static int d(Context context) {
        return af(context).a(StringDecoder.decode(""), 0);
    }

    public static boolean e(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    @Nullable
    public static String f(Context context) {
        return af(context).a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Nullable
    public static String g(Context context) {
        return af(context).a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Nullable
    public static String h(Context context) {
        return af(context).a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Nullable
    public static String i(Context context) {
        return af(context).a(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static boolean j(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean k(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean l(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean m(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean n(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean o(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean p(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static boolean q(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public static int r(Context context) {
        return af(context).a(StringDecoder.decode(""), 225);
    }

    public static Set<String> s(Context context) {
        // The stored text is expected to be a JSON array of strings.
        String string = af(context).a(StringDecoder.decode(""), StringDecoder.decode(""));
        Set<String> hashSet = new HashSet<>();
        try {
            // If the text is not a JSON array, the set stays empty; duplicate entries collapse
            // into one.
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length(); i++) {
                hashSet.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
        }
        return hashSet;
    }

    public static int t(Context context) {
        // Routed through the range check, so a stored value outside 0..100 becomes 0.
        return a(context, StringDecoder.decode(""), 0);
    }

    public static int u(Context context) {
        return a(context, StringDecoder.decode(""), 0);
    }

    public static long v(Context context) {
        return af(context).a(StringDecoder.decode(""), 500L);
    }

    public static long w(Context context) {
        // The cast to long comes before multiplying, so large stored values do not overflow int;
        // the default 300 gives 300000.
        return ((long) af(context).a(StringDecoder.decode(""), 300)) * 1000;
    }

    public static int x(Context context) {
        return af(context).a(StringDecoder.decode(""), -1);
    }

    public static boolean y(Context context) {
        // True only when the stored text, or the fallback when nothing is stored, equals the
        // compared value.
        return af(context).a(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode(""));
    }

    public static boolean z(Context context) {
        return af(context).a(StringDecoder.decode(""), false);
    }

    public double a(String key, double defaultValue) {
        // The default is turned into text so a missing key goes through the same parse; -1.0
        // becomes "-1.0" and parses back to -1.0.
        String string = readText(key, String.valueOf(defaultValue));
        try {
            if (!string.equals(StringDecoder.decode(""))) {
                // Text that is not a number raises NumberFormatException, which leaves
                // defaultValue unchanged.
                defaultValue = Double.valueOf(string).doubleValue();
            }
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    public int a(String key, int defaultValue) {
        String string = readText(key, String.valueOf(defaultValue));
        try {
            // Text such as "abc", or "2147483648" which is past the int range, throws and yields
            // defaultValue.
            return !string.equals(StringDecoder.decode("")) ? Integer.valueOf(string).intValue() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long a(String key, long defaultValue) {
        String string = readText(key, String.valueOf(defaultValue));
        try {
            if (!string.equals(StringDecoder.decode(""))) {
                // As in the double reader, unparseable text keeps the default.
                defaultValue = Long.valueOf(string).longValue();
            }
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    @Nullable
    public String a(String key, String defaultValue) {
        String string = readText(key, defaultValue);
        // A null read happens only when the key is absent and defaultValue itself is null.
        return (string == null || string.equals(StringDecoder.decode(""))) ? defaultValue : string;
    }

    public void a(@Nullable String json) throws JSONException {
        // Top-level entries are stored under their plain keys, with no prefix.
        b(json, null);
    }

    public boolean a(String key, boolean defaultValue) {
        String string = readText(key, String.valueOf(defaultValue));
        if (string.equals(StringDecoder.decode(""))) {
            return defaultValue;
        }
        // Boolean.valueOf gives true only for "true" in any case, so stored text like "yes" or "1"
        // reads as false rather than as the default.
        return Boolean.valueOf(string).booleanValue();
    }

    // Reads the stored value as text whatever its type: with hidden (empty) names, other stores keep an int or a
    // long under the same key of the same file, and getString would throw.
    private String readText(String key, String defaultValue) {
        // getAll looks the key up whatever type it was written with; an Integer 5 becomes "5"
        // through String.valueOf.
        Object value = this.b.getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
