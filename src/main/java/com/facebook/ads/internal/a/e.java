/*
 * Decides whether an action that depends on installed apps applies, by checking whether any
 * package named in its config is on the device. JSON arrays of package names become sets. The
 * check compares the found install state with the state the action type expects. On a match it
 * logs the config's client token, or reports an error when there is none, and returns true.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;

public class e {
    /**
     * Returns null, not an empty set, for a null or empty array; duplicates collapse, so ["p","p"]
     * gives a one-element set.
     */
    public static Collection<String> a(JSONArray array) {
        if (array != null && array.length() != 0) {
            Set<String> strings = new HashSet<>();

            for(int i = 0; i < array.length(); ++i) {
                strings.add(array.optString(i));
            }

            return strings;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when the type is neither null nor d.a, the package list is non-empty, and
     * the installed state equals (type == d.b). Any other type expects "not installed". Example:
     * with type d.b and one listed package installed, installed and expectInstalled are both true,
     * so the result is true. With the same type and none installed, it is false.
     */
    public static boolean a(Context context, a config, com.facebook.ads.internal.cache2.AdLogger logger) {
        d type = config.a();
        if (type != null) {
            if (type == d.a) {
                return false;
            } else {
                Collection<String> packageNames = config.b();
                if (packageNames != null) {
                    if (packageNames.isEmpty()) {
                        return false;
                    } else {
                        boolean installed = false;
                        Iterator<String> iterator = packageNames.iterator();

                        // Stops at the first installed package, since one hit decides the result.
                        while(iterator.hasNext()) {
                            String packageName = iterator.next();
                            if (a(context, packageName)) {
                                installed = true;
                                break;
                            }
                        }

                        // The install state of the listed apps has to match the action type
                        boolean expectInstalled = type == d.b;
                        if (installed != expectInstalled) {
                            return false;
                        } else {
                            String clientToken = config.getClientToken();
                            // A missing token only triggers an error report; the method still
                            // returns true.
                            if (!TextUtils.isEmpty(clientToken)) {
                                logger.b(clientToken, null);
                            } else {
                                com.facebook.ads.internal.error.ErrorReporter.report(context, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.j, new Exception(StringDecoder.decode("")));
                            }

                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and any
     * RuntimeException is also read as not installed. An empty or null name returns false without
     * a lookup.
     */
    public static boolean a(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();

            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
                return false;
            }
        }
    }

    /**
     * Supplies the values the install check reads: the client token, the action type and the
     * package names.
     */
    public interface a {
        String getClientToken();

        d a();

        Collection<String> b();
    }
}
