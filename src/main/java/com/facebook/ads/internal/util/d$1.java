package com.facebook.ads.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import decoder.StringDecoder;

final class d$1 implements Runnable {
    final /* synthetic */ Context val$a;

    d$1(Context context) {
        this.val$a = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (d.a_3 == d.a.c) {
            return;
        }
        SharedPreferences sharedPreferences = this.val$a.getSharedPreferences(com.facebook.ads.internal.util.processname.ProcessName.appendProcessName(StringDecoder.decode(""), this.val$a), 0);
        int i = sharedPreferences.getInt(StringDecoder.decode(""), -1);
        if (i != -1) {
            d.b = i;
        } else {
            int value = Build.VERSION.SDK_INT >= 24 ? d.d(this.val$a) : d.b(this.val$a);
            d.b = value;
            sharedPreferences.edit().putInt(StringDecoder.decode(""), value).commit();
        }
        d.a_3 = d.a.c;
    }
}
