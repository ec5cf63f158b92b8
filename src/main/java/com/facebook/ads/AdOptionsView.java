package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

// The ad-options icon of a native ad; a click opens the ad's options link.
public class AdOptionsView extends ImageView {
    public AdOptionsView(Context context, final NativeAdBase nativeAd) {
        super(context);
        setImageBitmap(com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.j));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so the ad's current link is used; a null or empty link does
                // nothing.
                String link = nativeAd.getAdChoicesLinkUrl();
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // NEW_TASK, because the view's context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
