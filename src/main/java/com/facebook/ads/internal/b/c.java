/*
 * Drives one ad load from request to a started adapter, with subclasses supplying how an adapter
 * is loaded and shown. a(String) builds the request from the parameters in h and hands it to the
 * loader, which calls back onSuccess or onError. On success the response is stored, and on the
 * main-thread handler i() picks the adapter named by the response and passes it to the subclass;
 * errors are posted to the listener c_3. The listener must be set through a(a_2) before loading,
 * because error paths call it without a null check. e() starts the adapter held in f, and
 * a(boolean) tears it down.
 */
package com.facebook.ads.internal.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.a_2;
import com.facebook.ads.internal.protocol.AdErrorType;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public abstract class c
    implements com.facebook.ads.internal.cache3.AdLoader2.LoadCallback
{

    private static final String i;
    /**
     * Main-looper handler shared by all instances; response handling, adapter selection and error
     * delivery are posted to it.
     */
    private static final Handler j;
    /**
     * Static overrides for the adapter factory and loader; when they are set, every new instance
     * uses them instead of creating its own.
     */
    private static com.facebook.ads.internal.adapters.d l;
    @SuppressLint("StaticFieldLeak")
    private static com.facebook.ads.internal.cache3.AdLoader2 k;
    protected final Context b_3;
    private com.facebook.ads.internal.u.b p;
    private final com.facebook.ads.internal.adapters.d n;
    public final a h;
    private final com.facebook.ads.internal.cache3.AdLoader2 m;
    public final com.facebook.ads.internal.cache2.AdLogger g_3;
    /**
     * True from a successful e() until the next teardown; volatile because start and teardown may
     * be called from different threads.
     */
    volatile boolean a_3;
    View d_3;
    protected a_2 c_3;
    public AdAdapter f;
    private com.facebook.ads.internal.m.c o;
    @Nullable
    AdAdapter e_3;

    public c(Context context, a adrequestparams)
    {
        a_3 = false;
        // Only the application context is kept, so no activity is tied to this object or to the
        // shared loader.
        b_3 = context.getApplicationContext();
        h = adrequestparams;
        com.facebook.ads.internal.cache3.AdLoader2 loader;
        com.facebook.ads.internal.adapters.d factory;
        if (k != null)
        {
            loader = k;
        } else
        {
            loader = new com.facebook.ads.internal.cache3.AdLoader2(b_3);
        }
        m = loader;
        // On a shared static loader this replaces the callback of any earlier instance, so only
        // the newest instance hears the loader's results.
        m.setCallback(this);
        if (l != null)
        {
            factory = l;
        } else
        {
            factory = new com.facebook.ads.internal.adapters.d();
        }
        n = factory;
        // Touching the cookie manager initialises WebView cookie storage, and before Lollipop the
        // sync manager must exist as well. A failure is only logged, so construction goes on.
        try
        {
            CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                CookieSyncManager.createInstance(b_3);
            }
        }
        catch (Exception e)
        {
            Log.w(i, StringDecoder.decode(""), e);
        }
        com.facebook.ads.internal.n.a.b(b_3);
        g_3 = com.facebook.ads.internal.cache2.EventManager.getInstance(b_3);
    }

    /**
     * If the request spec cannot be built, the load fails through onError without reaching the
     * loader, and p keeps its previous value.
     */
    protected void a(String s)
    {
        com.facebook.ads.internal.protocol.g adrequestspec;
        try
        {
            adrequestspec = new com.facebook.ads.internal.protocol.g(b_3, s, h.a_3, h.b);
        }
        catch (com.facebook.ads.internal.protocol.b internaladexception)
        {
            onError(com.facebook.ads.internal.protocol.a.a(internaladexception));
            return;
        }
        p = h.a(b_3, adrequestspec);
        m.loadAd(p);
    }

    protected abstract void a(AdAdapter adadapter, com.facebook.ads.internal.m.c adresponse, com.facebook.ads.internal.m.a trackingconfig, Map<String, Object> map);

    /**
     * Teardown runs only when forced or when the ad was started. It destroys f, cancels any
     * pending request, drops the view and clears the started flag; f() is the unforced form.
     */
    public void a(boolean flag)
    {
        if (!flag && !a_3)
        {
            return;
        } else
        {
            a(f);
            m.cancelRequest();
            d_3 = null;
            a_3 = false;
            return;
        }
    }

    /**
     * Ad info of the last response, or null before a response arrived.
     */
    public com.facebook.ads.internal.m.d b()
    {
        if (o == null)
        {
            return null;
        } else
        {
            return o.a();
        }
    }

    protected abstract void a();

    public void b(String s)
    {
        a(s);
    }

    @Override
    public synchronized void onSuccess(final com.facebook.ads.internal.cache3.f result)
    {
        // Runs on the loader's side. When this setting is on, a clear-text restriction turns the
        // success into an error before the response is touched.
        if (com.facebook.ads.internal.r.a.U(b_3))
        {
            com.facebook.ads.internal.protocol.a internaladerror = c();
            if (internaladerror != null)
            {
                Log.e(StringDecoder.decode(""), internaladerror.b());
                onError(internaladerror);
                return;
            }
        }
        j().post(new Runnable() {

            @Override
            public void run()
            {
                com.facebook.ads.internal.m.c configqueue = result.a();
                // A response without ad info is thrown as an exception on the main thread, not
                // reported to the listener.
                if (configqueue == null || configqueue.a() == null)
                {
                    throw new IllegalStateException(StringDecoder.decode(""));
                } else
                {
                    o = configqueue;
                    i();
                    return;
                }
            }

        });
    }

    @Override
    public synchronized void onError(final com.facebook.ads.internal.protocol.a error)
    {
        j().post(new Runnable() {

            @Override
            public void run()
            {
                c_3.a(error);
            }

        });
    }

    /**
     * Returns null when nothing is to be cached (no flags, or NONE among them) or when clear-text
     * traffic is allowed; otherwise it returns a CLEAR_TEXT_SUPPORT_NOT_ALLOWED error. Example:
     * flags {NONE} give null without consulting the policy.
     */
    @Nullable
    com.facebook.ads.internal.protocol.a c()
    {
        com.facebook.ads.internal.protocol.a internaladerror;
        if (h.d_3 == null || h.d_3.contains(CacheFlag.NONE))
        {
            internaladerror = null;
        } else
        {
            internaladerror = null;
            if (!d())
            {
                return new com.facebook.ads.internal.protocol.a(AdErrorType.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, StringDecoder.decode(""));
            }
        }
        return internaladerror;
    }

    Handler j()
    {
        return j;
    }

    /**
     * Before Android N there is no network security policy, so clear text counts as allowed. From
     * N on it must be permitted globally or for one specific host, and a refusal is also reported
     * under error code W.
     */
    boolean d()
    {
        boolean flag;
        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N || NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted() || NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(StringDecoder.decode(""))))
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (!flag)
        {
            com.facebook.ads.internal.error.ErrorReporter.report(b_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.W, new Exception(StringDecoder.decode("")));
        }
        return flag;
    }

    /**
     * True while no response is held.
     */
    public boolean g()
    {
        return o == null || o.g();
    }

    void a(AdAdapter adadapter)
    {
        if (adadapter != null)
        {
            adadapter.onDestroy();
        }
    }

    /**
     * Outcomes of the posted selection: no tracking config gives NO_FILL, an adapter whose
     * placement type differs from h.a() gives INTERNAL_ERROR, and a missing request p gives
     * UNKNOWN_ERROR. On success the adapter, response, config and map go to the subclass.
     */
    synchronized void i()
    {
        j.post(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    // Cleared first so a failed selection never leaves behind an adapter from an
                    // earlier pass.
                    e_3 = null;
                    com.facebook.ads.internal.m.c configqueue = o;
                    com.facebook.ads.internal.m.a trackingconfig = configqueue.e();
                    com.facebook.ads.internal.protocol.a internaladerror;
                    if (trackingconfig == null)
                    {
                        internaladerror = com.facebook.ads.internal.protocol.a.a(AdErrorType.NO_FILL, StringDecoder.decode(""));
                    } else
                    {
                        String s = trackingconfig.a();
                        AdAdapter adadapter = n.a(configqueue.a().b());
                        // When the factory has no adapter for this name, i() is called again,
                        // which posts this same selection once more on the same response.
                        if (adadapter == null)
                        {
                            Log.e(i, StringDecoder.decode("") + s);
                            i();
                            return;
                        }
                        // Example: parameters with neither a size nor an explicit type expect
                        // NATIVE, so a banner adapter is rejected here.
                        if (h.a() != adadapter.getPlacementType())
                        {
                            internaladerror = com.facebook.ads.internal.protocol.a.a(AdErrorType.INTERNAL_ERROR, StringDecoder.decode(""));
                        } else
                        {
                            e_3 = adadapter;
                            com.facebook.ads.internal.m.d adinfo = configqueue.a();
                            Map<String, Object> hashmap = new HashMap<>();
                            hashmap.put(StringDecoder.decode(""), adinfo);
                            hashmap.put(StringDecoder.decode(""), h.a_3);
                            hashmap.put(StringDecoder.decode(""), adinfo.a());
                            hashmap.put(StringDecoder.decode(""), trackingconfig.b());
                            // The ad's data last: under the hidden (one, empty) key it is the value that stays.
                            hashmap.put(StringDecoder.decode(""), trackingconfig.c());
                            // p is the request built in a(String); if it is null, nothing was
                            // requested through this instance.
                            if (p != null)
                            {
                                a(adadapter, configqueue, trackingconfig, hashmap);
                                return;
                            }
                            internaladerror = com.facebook.ads.internal.protocol.a.a(AdErrorType.UNKNOWN_ERROR, StringDecoder.decode(""));
                        }
                    }
                    c_3.a(internaladerror);
                }
                catch (Exception exception)
                {
                    // Exceptions from the selection or from the subclass are reported, not
                    // rethrown, and the listener is not told.
                    com.facebook.ads.internal.error.ErrorReporter.report(b_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.q, exception);
                }
            }

        });
    }

    public void a(a_2 adlistener)
    {
        c_3 = adlistener;
    }

    /**
     * Starts the held adapter. With none set, or with one already started, it reports the problem
     * and sends the listener an error instead. Otherwise a non-empty client token goes to the
     * logger, then the started flag is set and the subclass's a() runs.
     */
    public void e()
    {
        if (f == null)
        {
            com.facebook.ads.internal.error.ErrorReporter.report(b_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.e, new com.facebook.ads.internal.protocol.b(AdErrorType.NO_ADAPTER_ON_START, StringDecoder.decode("")));
            c_3.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.INTERNAL_ERROR, AdErrorType.INTERNAL_ERROR.getDefaultErrorMessage()));
            return;
        }
        if (a_3)
        {
            com.facebook.ads.internal.error.ErrorReporter.report(b_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.c, new com.facebook.ads.internal.protocol.b(AdErrorType.AD_ALREADY_STARTED, StringDecoder.decode("")));
            c_3.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.AD_ALREADY_STARTED, AdErrorType.AD_ALREADY_STARTED.getDefaultErrorMessage()));
            return;
        }
        if (!TextUtils.isEmpty(f.getClientToken()))
        {
            g_3.b(f.getClientToken());
        }
        a_3 = true;
        a();
    }

    public void f()
    {
        a(false);
    }

    /**
     * Value taken from the held response, or -1 when no response is held.
     */
    public long h()
    {
        if (o != null)
        {
            return o.h();
        } else
        {
            return -1L;
        }
    }

    static 
    {
        i = "";
        com.facebook.ads.internal.util.c.a();
        // The handler is bound to the main looper, so posted work runs on the UI thread whichever
        // thread first loaded the class.
        j = new Handler(Looper.getMainLooper());
    }

}
