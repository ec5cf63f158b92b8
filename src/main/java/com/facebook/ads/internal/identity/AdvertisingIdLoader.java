/*
 * Refreshes the advertising identifiers held in static fields by layering sources: values cached
 * in SharedPreferences first, then the AdvertisingInfoProvider query, then a.a as the fallback
 * source, and finally it writes the result back to the preferences. Each later source overrides an
 * earlier one only when it yields a non-null id, so a failed lookup leaves the previous value in
 * place.
 */
package com.facebook.ads.internal.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;

import com.facebook.ads.internal.identity.a;

import strings.StringDecoder;

@WorkerThread
public class AdvertisingIdLoader {

    public static String advertisingId = "";
    public static String fallbackId = "";
    public static boolean limitAdTracking = false;
    public static String idSource = "";

    public static void refreshAdvertisingId(Context context) {

        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    com.facebook.ads.internal.util.processname.ProcessName.appendProcessName(StringDecoder.decode(""), context),
                    Context.MODE_PRIVATE);

            // load cached data
            if (preferences.contains(StringDecoder.decode(""))) {
                advertisingId = preferences.getString(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }

            if (preferences.contains(StringDecoder.decode(""))) {
                fallbackId = preferences.getString(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                limitAdTracking = preferences.getBoolean(
                        StringDecoder.decode(""),
                        limitAdTracking);
                idSource = a.c.a.name();
            }

            // load primary ad tracking id
            AdvertisingInfoProvider.ProviderRecord providerRecord = null;
            // A failing query is passed to o.b.a and leaves providerRecord null, which is still
            // handed to a.a below.
            try {
                providerRecord = AdvertisingInfoProvider.queryAdvertisingInfo(
                        context.getContentResolver());
            } catch (Exception e) {
                com.facebook.ads.internal.o.b.a(com.facebook.ads.internal.o.a.a(e, StringDecoder.decode("")));
            }
            if (providerRecord != null && providerRecord.advertisingId != null) {
                advertisingId = providerRecord.advertisingId;
            }
            // When both util.a checks pass, this value replaces the provider's id.
            if (com.facebook.ads.internal.util.a.a()
                    && com.facebook.ads.internal.util.a.b(StringDecoder.decode(""))) {
                advertisingId = com.facebook.ads.internal.util.a.a(StringDecoder.decode(""));
            }

            // load fallback ad tracking id
            a advertisingIdState = null;
            try {
                advertisingIdState = a.a(context, providerRecord);
            } catch (Exception e) {
                com.facebook.ads.internal.o.b.a(com.facebook.ads.internal.o.a.a(e, StringDecoder.decode("")));
            }
            if (advertisingIdState != null) {
                // These locals shadow the static fields, which is why the assignments below
                // qualify them with the class name.
                final String advertisingId = advertisingIdState.a();
                final Boolean limitAdTracking = advertisingIdState.b();
                // limitAdTracking and idSource change only together with a non-null fallback id.
                if (advertisingId != null) {
                    AdvertisingIdLoader.fallbackId = advertisingId;
                    AdvertisingIdLoader.limitAdTracking = limitAdTracking;
                    AdvertisingIdLoader.idSource = advertisingIdState.c().name();
                }
            }

            // Update shared preferences cache
            SharedPreferences.Editor prefEditor = preferences.edit();
            // Here advertisingId names the static field again, since the local of the same name is
            // scoped to the block above.
            prefEditor.putString(StringDecoder.decode(""), advertisingId);
            prefEditor.putString(StringDecoder.decode(""), fallbackId);
            prefEditor.putBoolean(
                    StringDecoder.decode(""),
                    limitAdTracking);
            // apply() commits in memory at once and writes to disk asynchronously.
            prefEditor.apply();
        } catch (Exception e) {
            // Any other failure is only printed; fields already updated keep their new values, and
            // nothing is saved if the failure came before apply().
            e.printStackTrace();
        }
    }
}
