/*
 * Reads identity details about the device and the host app: manufacturer, model, network operator
 * name, app label, installer, version name and code, a permission check, and a value from util.d.
 * Each string getter returns a fixed fallback from ckttx.yzGGO when the platform gives null or
 * empty. The app's package name comes from f(), which asks a PendingIntent for its creator, and
 * d(), e(), g() and h() all depend on it. Only the application context is kept, so an instance
 * does not hold on to an Activity.
 */
package com.facebook.ads.internal.l;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.facebook.ads.internal.util.d;

import govyC.ckttx;

import java.util.concurrent.atomic.AtomicBoolean;

public class b {
    public static final String a_3 = Build.VERSION.RELEASE;
    private final Context b_3;
    /**
     * Set the first time f() fails, so the error report is sent at most once per instance.
     */
    private final AtomicBoolean c = new AtomicBoolean();

    public b(Context context) {
        this.b_3 = context.getApplicationContext();
    }

    public String a() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.length() > 0 ? Build.MANUFACTURER : ckttx.yzGGO("");
    }

    public String b() {
        return Build.MODEL != null && Build.MODEL.length() > 0 ? Build.MODEL : ckttx.yzGGO("");
    }

    public String c() {
        TelephonyManager telephonyManager = (TelephonyManager) this.b_3.getSystemService(ckttx.yzGGO(""));
        if (telephonyManager != null) {
            String operatorName = telephonyManager.getNetworkOperatorName();
            if (operatorName != null && operatorName.length() > 0) {
                return operatorName;
            }
        }

        return ckttx.yzGGO("");
    }

    public String d() {
        try {
            // If the package is not found, for example when f() returned its fallback, the
            // exception is swallowed and the fallback label is returned.
            ApplicationInfo i = this.b_3.getPackageManager().getApplicationInfo(this.f(), 0);
            CharSequence label = this.b_3.getPackageManager().getApplicationLabel(i);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ckttx.yzGGO("");
    }

    public String e() {
        try {
            String packageName = this.f();
            // Any exception thrown during the installer lookup is caught, and the fallback string
            // is returned.
            if (packageName != null && packageName.length() >= 0) {
                String installerPackage = this.b_3.getPackageManager().getInstallerPackageName(packageName);
                if (installerPackage != null && installerPackage.length() > 0) {
                    return installerPackage;
                }
            }
        } catch (Exception e) {
        }

        return ckttx.yzGGO("");
    }

    public String f() {
        // A PendingIntent made from the app's own context reports which package created it. The
        // empty Intent is used only to read that package.
        PendingIntent p = PendingIntent.getActivity(this.b_3, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        if (p == null) {
            if (!this.c.getAndSet(true)) {
                com.facebook.ads.internal.error.ErrorReporter.report(this.b_3, ckttx.yzGGO(""), com.facebook.ads.internal.error.ErrorCode.B, new Exception(ckttx.yzGGO("")));
            }

            return ckttx.yzGGO("");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return p.getCreatorPackage();
        } else {
            return p.getTargetPackage();
        }
    }

    public String g() {
        String version = null;

        try {
            // version stays null if the lookup fails, which leads to the fallback below.
            version = this.b_3.getPackageManager().getPackageInfo(this.f(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(version)) {
            return version;
        } else {
            return ckttx.yzGGO("");
        }
    }

    public int h() {
        try {
            return this.b_3.getPackageManager().getPackageInfo(this.f(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is returned when the version code cannot be read.
            return 0;
        }
    }

    public boolean i() {
        // 0 is PackageManager.PERMISSION_GRANTED; the check covers either the calling process or
        // this one.
        return this.b_3.checkCallingOrSelfPermission(ckttx.yzGGO("")) == 0;
    }

    public int j() {
        return d.a(this.b_3);
    }
}
