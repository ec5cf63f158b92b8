/*
 * Holds the parameters of one ad request and turns them into the request object the loader sends.
 * The constructors fix the string s, format, placement type, size, variant and cache flags, and
 * the setters fill optional fields afterwards. The package-private a overloads derive the outgoing
 * request and the effective placement type from these fields.
 */
package com.facebook.ads.internal.b;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.ads.AdSettings;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.util.m;
import com.facebook.ads.internal.util.q;

import java.util.EnumSet;

public class a
{

    private final AdPlacementType i;
    final String a_3;
    final com.facebook.ads.internal.protocol.d c;
    String e;
    private final int j;
    final EnumSet<CacheFlag> d_3;
    int g;
    boolean f;
    @Nullable
    com.facebook.ads.NativeAdBase.MediaCacheFlag h;
    final com.facebook.ads.internal.protocol.e b;

    public a(String s, com.facebook.ads.internal.protocol.e adformat, AdPlacementType adplacementtype, com.facebook.ads.internal.protocol.d adsize, int variant)
    {
        // Without explicit flags the request caches nothing: the set holds only CacheFlag.NONE.
        this(s, adformat, adplacementtype, adsize, variant, EnumSet.of(CacheFlag.NONE));
    }

    public a(String s, com.facebook.ads.internal.protocol.e adformat, AdPlacementType adplacementtype, com.facebook.ads.internal.protocol.d adsize, int variant, EnumSet<CacheFlag> enumset)
    {
        a_3 = s;
        i = adplacementtype;
        c = adsize;
        j = variant;
        d_3 = enumset;
        b = adformat;
        // -1 marks the index as unset until a(int) is called.
        g = -1;
    }

    /**
     * The size is passed as dimensions only when one was given, and a test ad type string only
     * when the test settings select something other than DEFAULT; otherwise both are null.
     */
    com.facebook.ads.internal.u.b a(Context context, com.facebook.ads.internal.protocol.g adrequestspec)
    {
        m dimensions;
        if (c != null)
        {
            dimensions = new m(c.b(), c.a());
        } else
        {
            dimensions = null;
        }
        return new com.facebook.ads.internal.u.b(context, new com.facebook.ads.internal.n.d(context, false), a_3, dimensions, b, AdSettings.getTestAdType() != com.facebook.ads.AdSettings.TestAdType.DEFAULT ? AdSettings.getTestAdType().getAdTypeString() : null, j, AdSettings.isTestMode(context), AdSettings.isChildDirected(), adrequestspec, q.a(com.facebook.ads.internal.r.a.G(context)), e);
    }

    /**
     * An explicit placement type wins. Otherwise it is inferred from the size: no size means
     * NATIVE, size d.b means INTERSTITIAL, and any other size means BANNER.
     */
    AdPlacementType a()
    {
        if (i != null)
        {
            return i;
        }
        if (c == null)
        {
            return AdPlacementType.NATIVE;
        }
        if (c == com.facebook.ads.internal.protocol.d.b)
        {
            return AdPlacementType.INTERSTITIAL;
        } else
        {
            return AdPlacementType.BANNER;
        }
    }

    public void a(@Nullable com.facebook.ads.NativeAdBase.MediaCacheFlag adconfig)
    {
        h = adconfig;
    }

    public void a(boolean flag)
    {
        f = flag;
    }

    public void a(int index)
    {
        g = index;
    }

    public void a(String s)
    {
        e = s;
    }
}
