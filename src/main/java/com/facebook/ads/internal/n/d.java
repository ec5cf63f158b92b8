/*
 * Builds the device, app and display details sent with ad requests: a string map, a
 * user-agent-style line, and a compact encoded form of both. The first construction starts a
 * one-time background job that derives a value from the installed package file through i.a, then
 * keeps it in c_3 and in shared preferences; b() adds it once known. a() joins b()'s map with the
 * advertising ID and the user-agent line, then writes it as JSON, deflated and Base64-encoded. The
 * static a(Context) registers a header provider that returns that encoded string unless ad
 * tracking is limited.
 */
package com.facebook.ads.internal.n;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64OutputStream;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.util.f;
import com.facebook.ads.internal.util.h;
import com.facebook.ads.internal.util.i;
import com.facebook.ads.internal.util.k;
import com.facebook.ads.internal.util.o;
import com.facebook.ads.internal.util.u;
import com.facebook.ads.internal.util.v;
import com.facebook.ads.internal.w.b.x;

import strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

public class d {

    /**
     * Makes sure a failure in b(Context, String) is reported at most once per process; later
     * failures only return null.
     */
    private static final AtomicBoolean a_3 = new AtomicBoolean();
    // 0: not started, 1: hash loading, 2: hash computed and stored
    private static final AtomicInteger b_3 = new AtomicInteger(0);
    private static final f.a d_3 = f.a();

    /**
     * Set first from shared preferences, then overwritten by the background job; stays null until
     * one of those yields a value.
     */
    private static String c_3;
    private final Context f_3;
    private final com.facebook.ads.internal.l.b g;
    /**
     * Cached user agent, written at most once under the class lock in b(Context, boolean) and then
     * returned without locking.
     */
    @Nullable
    private static String e = null;

    /**
     * When isInitializing is true the constructor waits for the package-file job to finish, so
     * callers passing true must accept blocking.
     */
    public d(Context context, boolean isInitializing) {
        this.f_3 = context;
        this.g = new com.facebook.ads.internal.l.b(context);
        a(context, isInitializing);
    }

    /**
     * Builds an instance of className through its (Context, contextClassName) constructor with a
     * null second argument, then calls a public no-arg method on it. Accessibility is reset in the
     * finally block even when the call throws. All reflection failures reach the caller, which
     * tries the next fallback.
     */
    private static String a(Context context, String className, String contextClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> inspectorClass = Class.forName(className);
        Constructor constructor = inspectorClass.getDeclaredConstructor(new Class[]{Context.class, Class.forName(contextClassName)});
        constructor.setAccessible(true);
        Method m = inspectorClass.getMethod(StringDecoder.decode(""));

        String result;
        try {
            result = (String) m.invoke(constructor.newInstance(new Object[]{context, null}));
        } finally {
            constructor.setAccessible(false);
        }

        return result;
    }

    /**
     * When shouldOverrideUA is true the leading part comes from a system property rather than the
     * cached WebView agent, so the two modes can produce different strings for the same device.
     */
    public static String a(com.facebook.ads.internal.l.b deviceInfo, Context context, boolean shouldOverrideUA) {
        return b(context, shouldOverrideUA)
                + StringDecoder.decode("")
                + StringDecoder.decode("")
                + StringDecoder.decode("") + com.facebook.ads.internal.l.b.a_3
                + StringDecoder.decode("") + deviceInfo.f()
                + StringDecoder.decode("") + deviceInfo.g()
                + StringDecoder.decode("") + deviceInfo.h()
                + StringDecoder.decode("") + StringDecoder.decode("")
                + StringDecoder.decode("") + Locale.getDefault().toString()
                + StringDecoder.decode("");
    }

    @WorkerThread
    public static void a(final Context context) {
        if(context != null) {
            final Context appContext = context.getApplicationContext();
            com.facebook.ads.internal.v.a.a.a(new com.facebook.ads.internal.v.a.a.a_2() {
                @Override
                public Map<String, String> a() {
                    Map<String, String> headers = new HashMap<>();
                    // With limited ad tracking the provider returns an empty map, so no encoded
                    // device header is sent.
                    if(!com.facebook.ads.internal.identity.AdvertisingIdLoader.limitAdTracking) {
                        // Constructing with true blocks until the package-file value is ready, so
                        // the header carries it whenever the job succeeds.
                        headers.put(StringDecoder.decode(""), (new d(appContext, true)).a());
                    }

                    return headers;
                }
            });
        }
    }

    /**
     * The 0 to 1 compareAndSet lets only the first caller start the job. Later callers return at
     * once, even while state is 1, so a later blocking call does not wait for a job already
     * running.
     */
    private static void a(final Context context, boolean blocking) {
        if (!b_3.compareAndSet(0, 1)) {
            return;
        }

        try {
            o.a();
            final SharedPreferences prefs = context.getSharedPreferences(com.facebook.ads.internal.util.processname.ProcessName.appendProcessName(StringDecoder.decode(""), context), Context.MODE_PRIVATE);
            final com.facebook.ads.internal.l.b info = new com.facebook.ads.internal.l.b(context);
            final String key = StringDecoder.decode("") + info.g();
            // Reading the stored value first lets b() include it before the new computation ends.
            c_3 = prefs.getString(key, null);

            // The job always recomputes and overwrites the stored value, so a package update is
            // picked up on the next process start.
            FutureTask<Boolean> methodCall = new FutureTask(new Callable<Boolean>() {
                public Boolean loadApk() {
                    c_3 = d.b(context, context.getPackageName());
                    prefs.edit().putString(key, c_3).apply();
                    b_3.set(2);
                    return true;
                }

                @Override
                public Boolean call() {
                    return loadApk();
                }
            });

            // A single-thread executor is created just once per process, because the guard above
            // admits only one caller.
            Executors.newSingleThreadExecutor().submit(methodCall);
            if (blocking) {
                // get() rethrows a job failure or an interrupt, and the catch below handles both.
                methodCall.get();
            }
        } catch (Exception ex) {
            // Resetting to 0 lets a later construction try again after a setup or blocking
            // failure.
            b_3.set(0);
        }
    }

    @Nullable
    private static String b(Context context, String packageName) {
        try {
            String apkPath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            return i.a(new File(apkPath));
        } catch (Exception ex) {
            if(a_3.compareAndSet(false, true)) {
                com.facebook.ads.internal.error.ErrorReporter.report(context.getApplicationContext(), StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.A, ex);
            }

            return null;
        }
    }

    @Nullable
    private static String b(Context context, boolean isInitializing) {
        if(context == null) {
            return StringDecoder.decode("");
        } else if(isInitializing) {
            return System.getProperties().getProperty(StringDecoder.decode(""));
        } else if(e != null) {
            return e;
        } else {
            synchronized(d.class) {
                if(e != null) {
                    return e;
                } else {
                    // From API 17, WebSettings.getDefaultUserAgent is tried first. If it throws,
                    // two reflective class pairs are tried, and a temporary WebView is the last
                    // resort. That WebView is destroyed once its agent string is read.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            e = WebSettings.getDefaultUserAgent(context);
                            return e;
                        } catch (Exception ex) {
                        }
                    }

                    try {
                        e = a(context, StringDecoder.decode(""), StringDecoder.decode(""));
                    } catch (Exception ex) {
                        try {
                            e = a(context, StringDecoder.decode(""), StringDecoder.decode(""));
                        } catch (Exception ex2) {
                            WebView wv = new WebView(context.getApplicationContext());
                            e = wv.getSettings().getUserAgentString();
                            wv.destroy();
                        }
                    }

                    return e;
                }
            }
        }
    }

    /**
     * Never throws. Any Throwable is logged and an empty map is returned. Constructing with false
     * avoids waiting for the package-file job.
     */
    public static Map<String, String> b(Context context) {
        try {
            d info = new d(context, false);
            return info.b();
        } catch (Throwable ex) {
            com.facebook.ads.internal.error.ErrorReporter.logError(ex);
            return new HashMap<>();
        }
    }

    /**
     * The blocking start comes first so c_3 is settled before b() reads it. Data flows from the
     * JSON bytes through deflate and then Base64 without line wraps into the byte buffer.
     */
    @WorkerThread
    public String a() {
        ByteArrayOutputStream bos = null;
        Base64OutputStream b64os = null;
        DeflaterOutputStream dos = null;
        try {
            a(f_3, true);
            bos = new ByteArrayOutputStream();
            b64os = new Base64OutputStream(bos, android.util.Base64.NO_WRAP);
            dos = new DeflaterOutputStream(b64os);

            Map<String, String> infoMap = b();
            // With no advertising ID yet, it is refreshed and the header provider is registered
            // again.
            if(TextUtils.isEmpty(com.facebook.ads.internal.identity.AdvertisingIdLoader.advertisingId)) {
                com.facebook.ads.internal.identity.AdvertisingIdLoader.refreshAdvertisingId(f_3);
                a(f_3);
            }

            infoMap.put(StringDecoder.decode(""), com.facebook.ads.internal.identity.AdvertisingIdLoader.advertisingId);
            String queryString = a(g, f_3, false);
            infoMap.put(StringDecoder.decode(""), queryString);

            JSONObject infoMapJson = new JSONObject(infoMap);
            dos.write(infoMapJson.toString().getBytes());
            // Closing here flushes the deflate trailer and the final Base64 bytes before the
            // buffer is read. The closes in finally only cover early failures.
            dos.close();

            return bos.toString().replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (IOException ex) {
            // I/O failures become unchecked, so callers of a() see a RuntimeException rather than
            // an empty string.
            throw new RuntimeException(StringDecoder.decode(""), ex);
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }

                if (b64os != null) {
                    b64os.close();
                }

                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ex) {
            }

        }
    }

    /**
     * Starts the job without waiting, so the package-file entry may be absent or the stored older
     * value.
     */
    public Map<String, String> b() {
        a(f_3, false);
        com.facebook.ads.internal.l.a.a(f_3);

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        infoMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        infoMap.put(StringDecoder.decode(""), Locale.getDefault().toString());
        // Width and height are sent in density-independent units, divided by density and
        // truncated. For example 1080 by 1920 px at density 2.625 gives 411 and 731.
        float density = x.b;
        int screenWidth = f_3.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = f_3.getResources().getDisplayMetrics().heightPixels;
        infoMap.put(StringDecoder.decode(""), String.valueOf(density));
        infoMap.put(StringDecoder.decode(""), String.valueOf((int)((float)screenWidth / density)));
        infoMap.put(StringDecoder.decode(""), String.valueOf((int)((float)screenHeight / density)));
        infoMap.put(StringDecoder.decode(""), com.facebook.ads.internal.identity.AdvertisingIdLoader.fallbackId);
        infoMap.put(StringDecoder.decode(""), com.facebook.ads.internal.identity.AdvertisingIdLoader.idSource);
        infoMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        infoMap.put(StringDecoder.decode(""), com.facebook.ads.internal.l.b.a_3);
        infoMap.put(StringDecoder.decode(""), g.f());
        infoMap.put(StringDecoder.decode(""), g.d());
        infoMap.put(StringDecoder.decode(""), g.g());
        infoMap.put(StringDecoder.decode(""), String.valueOf(g.h()));
        infoMap.put(StringDecoder.decode(""), g.c());
        infoMap.put(StringDecoder.decode(""), g.a());
        infoMap.put(StringDecoder.decode(""), g.b());
        infoMap.put(StringDecoder.decode(""), String.valueOf(d_3.d));
        infoMap.put(StringDecoder.decode(""), g.e());
        infoMap.put(StringDecoder.decode(""), com.facebook.ads.internal.w.b.b.b());

        infoMap.put(StringDecoder.decode(""), String.valueOf(u.a(f_3).g));
        infoMap.put(StringDecoder.decode(""), v.a(o.b()));
        infoMap.put(StringDecoder.decode(""), o.c());
        // Optional entries like this one are left out rather than sent with a null value.
        if (c_3 != null) {
            infoMap.put(StringDecoder.decode(""), c_3);
        }

        String appInfo = f.a(f_3);
        if (appInfo != null) {
            infoMap.put(StringDecoder.decode(""), appInfo);
        }

        infoMap.put(StringDecoder.decode(""), String.valueOf(h.a(f_3)));

        String mediationService = AdInternalSettings.getMediationService();
        if (mediationService != null) {
            infoMap.put(StringDecoder.decode(""), mediationService);
        }

        infoMap.put(StringDecoder.decode(""), String.valueOf(g.i()));
        // A value of -1 from g.j() means there is nothing to send, so that entry is left out.
        if (g.j() != -1) {
            infoMap.put(StringDecoder.decode(""), String.valueOf(g.j()));
        }

        infoMap.put(StringDecoder.decode(""), b.a(f_3));
        infoMap.put(StringDecoder.decode(""), k.a(com.facebook.ads.internal.l.a.a()));
        infoMap.put(StringDecoder.decode(""), com.facebook.ads.internal.deviceinfo.c.a(f_3));

        return infoMap;
    }
}
