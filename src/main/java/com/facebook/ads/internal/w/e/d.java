/*
 * Creates executors of type v.a.a with shared setup. The private three-argument a sets two timing
 * values picked by a(), passes 3 to b(int) and stores one keyed value computed from the context
 * and includePublicKey. a(Context) stops there with includePublicKey true. a(Context, boolean) and
 * b(Context) also give the executor the static sets c and b whenever a() is false.
 */
package com.facebook.ads.internal.w.e;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.text.TextUtils;

import com.facebook.ads.internal.settings.AdInternalSettings;

import decoder.StringDecoder;

import java.util.HashSet;
import java.util.Set;

@AnyThread
public class d {

    /**
     * Both sets are filled once in the static block and shared by every executor that receives
     * them.
     */
    private static final Set<String> b = new HashSet<>(1);
    private static final Set<String> c = new HashSet<>(2);

    private static String a;

    static {
        b.add(StringDecoder.decode(""));

        c.add(StringDecoder.decode(""));
        c.add(StringDecoder.decode(""));
        c.add(StringDecoder.decode(""));
        c.add(StringDecoder.decode(""));
    }

    public static com.facebook.ads.internal.v.a.a a(final Context context) {
        com.facebook.ads.internal.v.a.a executor = new com.facebook.ads.internal.v.a.a();
        a(context, executor, true);
        return executor;
    }

    public static com.facebook.ads.internal.v.a.a a(final Context context, final boolean includePublicKey) {
        com.facebook.ads.internal.v.a.a executor = new com.facebook.ads.internal.v.a.a();
        a(context, executor, includePublicKey);
        // When the prefix matches, the sets are not applied, so the result has only the base
        // setup.
        if (!a()) {
            executor.b(c);
            executor.a(b);
        }
        return executor;
    }

    private static void a(
            final Context context,
            final com.facebook.ads.internal.v.a.a executor,
            final boolean includePublicKey) {
        // Longer timeouts when the URL prefix matches
        if (a()) {
            executor.c(360000);
            executor.d(120000);
        } else {
            executor.c(30000);
        }

        executor.b(3);

        executor.a(StringDecoder.decode(""),
                com.facebook.ads.internal.n.d.a(new com.facebook.ads.internal.l.b(context), context, includePublicKey));
    }

    /**
     * A null or empty prefix gives false, which selects the 30000 branch and leaves d(int)
     * uncalled.
     */
    public static boolean a() {
        String prefix = AdInternalSettings.getUrlPrefix();
        return !TextUtils.isEmpty(prefix) && prefix.endsWith(StringDecoder.decode(""));
    }

    public static com.facebook.ads.internal.v.a.a b(final Context context) {
        return a(context, true);
    }
}
