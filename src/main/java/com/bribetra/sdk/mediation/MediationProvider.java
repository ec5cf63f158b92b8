package com.bribetra.sdk.mediation;

// The registry of the mediation's networks: each entry creates its provider by class name, and a network whose class
// or SDK is missing at runtime is left without one.
public enum MediationProvider {
    BRIBETRA("adapter.MediationProvider"),
    ADBUDDIZ("adbuddiz.AdBuddizNetwork"),
    ADMOB("admob.AdMobProvider"),
    ADMOB2("admob2.AdMobNetwork"),
    FACEBOOK("facebook.FacebookProvider"),
    AERSERV("aerserv.AerServAdapter"),
    AMAZON("amazon.AmazonAdapter"),
    APPLOVIN("applovin.AppLovinAdapter"),
    APPNEXT("appnext.AppnextProvider"),
    AVOCARROT("avocarrot.AvocarrotAdapter"),
    FLURRY("flurry.FlurryProvider"),
    INMOBI("inmobi.InMobiAdProvider"),
    IRONSOURCE("ironsource.IronSourceProvider"),
    MOBVISTA("mobvista.MobvistaProvider"),
    MOPUB("mopub.MoPubProvider"),
    MYTARGET("mytarget.MyTargetNetwork"),
    PRESAGE("config.PresageAdapter"),
    PUBNATIVE("pubnative.PubnativeAdapter"),
    STARTAPP("startapp.StartAppMediation"),
    TAPJOY("tapjoy.TapjoyProvider"),
    UNITYADS("unityads.UnityProvider"),
    VIDCOIN("aa.VidCoinAdapter"),
    VUNGLE("vungle.VungleAdapter");

    public final MediationProvider2 adapter;

    MediationProvider(String className) {
        MediationProvider2 created = null;
        try {
            // Names are relative to this package: ADMOB loads
            // com.bribetra.sdk.mediation.admob.AdMobProvider. A missing SDK throws an Error, not
            // an Exception, hence Throwable; letting it escape would break the whole enum.
            created = (MediationProvider2) Class.forName(MediationProvider.class.getPackage().getName() + "." + className)
                    .getConstructor().newInstance();
        } catch (Throwable t) {
            // network not in this build or its SDK missing
        }
        // Null for a network that could not be created, so check it before use.
        this.adapter = created;
    }

    /**
     * values() returns a new array on every call.
     */
    public static MediationProvider[] all() {
        return values();
    }
}
