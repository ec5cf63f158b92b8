/*
 * Toolbar row with a left button, a title and subtitle area that stretches in the middle, and a
 * right button that opens the current URL. The left button only forwards its click to the listener
 * h set through setListener. The right button reads the URL i stored by setUrl and starts an
 * activity with it. setUrl also turns that button on or off and grays it when disabled. When the
 * toolbar is built, the package manager is asked which activities handle the probe Uri b_3; if
 * none do, the right button is hidden.
 */
package com.facebook.ads.internal.view.b;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.internal.w.b.x;

import strings.StringDecoder;

import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class a extends LinearLayout {

    /**
     * d is black at alpha 34, used as the pressed highlight; a_3 is the light gray tint for the
     * disabled right button.
     */
    private static final int d = Color.argb(34, 0, 0, 0);
    private static final int a_3 = Color.rgb(224, 224, 224);

    private static final Uri b_3 = Uri.parse(StringDecoder.decode(""));

    private ImageView e;
    private ImageView g;
    private e f;

    private String i;
    private a_2 h;

    /**
     * A single touch listener shared by both buttons; it returns false so the event still reaches
     * each button's click listener.
     */
    private static final OnTouchListener c_3;

    // Highlights a button while it is pressed.
    static {
        c_3 = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x.a(v, d);
                        break;
                    case MotionEvent.ACTION_UP:
                        x.a(v, Color.TRANSPARENT);
                        break;
                }

                return false;
            }
        };
    }

    public a(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // The 50 and 4 figures are scaled by screen density, so on a density of 2.0 the buttons
        // are 100 by 100 pixels and the padding is 8 pixels.
        int toolbarSize = (int) (50 * density);
        int padding = (int) (4 * density);
        x.a((View) this, Color.WHITE);
        setGravity(16);
        {
            e = new ImageView(context);
            e.setContentDescription(StringDecoder.decode(""));

            LayoutParams lp = new LayoutParams(toolbarSize, toolbarSize);
            e.setScaleType(ImageView.ScaleType.CENTER);
            e.setImageBitmap(com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.a));
            e.setOnTouchListener(c_3);
            e.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may not have been set yet, so a click before setListener does
                    // nothing.
                    if (h != null) {
                        h.a();
                    }
                }
            });
            addView(e, lp);
        }
        {
            f = new e(context);
            // Zero width with weight 1 gives f all the width left between the two fixed-size
            // buttons.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            f.setPadding(0, padding, 0, padding);
            addView(f, lp);
        }
        {
            g = new ImageView(context);
            LayoutParams lp = new LayoutParams(toolbarSize, toolbarSize);
            g.setContentDescription(StringDecoder.decode(""));
            g.setScaleType(ImageView.ScaleType.CENTER);
            g.setOnTouchListener(c_3);
            g.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the check from setUrl, so a click does nothing when the stored URL
                    // is empty or equals the decoded value.
                    if (!TextUtils.isEmpty(i) && !StringDecoder.decode("").equals(i)) {
                        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(i));
                        // NEW_TASK lets startActivity work even when the context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            });
            addView(g, lp);
        }
        setupDefaultNativeBrowser(context);
    }

    // Hides the browser button when nothing can handle the intent, otherwise picks its icon.
    private void setupDefaultNativeBrowser(Context context) {
        List<ResolveInfo> browsers = context.getPackageManager()
                .queryIntentActivities(new Intent(StringDecoder.decode(""), b_3),
                        PackageManager.MATCH_DEFAULT_ONLY);

        Bitmap icon = null;

        // No handler hides the button. One handler whose package name matches the decoded name
        // gets icon c. Any other result, one non-matching handler or several, gets icon d.
        if (browsers.size() == 0) {
            g.setVisibility(GONE);
        } else if (browsers.size() == 1 && StringDecoder.decode("").equals(browsers.get(0).activityInfo.packageName)) {
            icon = com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.c);
        } else {
            icon = com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.d);
        }

        // When the button is hidden, icon is still null and no image is set.
        g.setImageBitmap(icon);
    }

    public void setListener(a_2 listener) {
        this.h = listener;
    }

    public void setTitle(String title) {
        f.setTitle(title);
    }

    /**
     * i is stored before the checks, so a later click uses the value from the most recent call
     * even when that value disables the button.
     */
    public void setUrl(String url) {
        this.i = url;
        if (TextUtils.isEmpty(url) || StringDecoder.decode("").equals(url)) {
            f.setSubtitle(null);
            g.setEnabled(false);
            // SRC_IN with a_3 tints every opaque pixel of the icon gray to show it is disabled;
            // the else branch removes the tint.
            g.setColorFilter(new PorterDuffColorFilter(a_3, PorterDuff.Mode.SRC_IN));
        } else {
            f.setSubtitle(url);
            g.setEnabled(true);
            g.setColorFilter(null);
        }
    }


    /**
     * Callback for the left button, invoked with no arguments on each click while set.
     */
    public interface a_2 {
        void a();
    }
}
