/*
 * Mutable style settings: a typeface, background, title, description and call-to-action colours,
 * and two autoplay flags. Defaults are set on the fields; the JSON constructor overwrites the
 * colours and typeface but keeps the autoplay defaults. The three TextView methods apply title
 * (16, bold), description (10) and call-to-action (14 sp, bold) styling, and h() and i() return
 * the first two sizes.
 */
package com.facebook.ads.internal.t;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.w.b.x;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class j {
    private Typeface a = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    private int b = Color.WHITE;
    private int c = Color.BLACK;
    /**
     * Colours are ARGB ints; the 0xff prefix makes them fully opaque.
     */
    private int d = 0xff4e5665;
    /**
     * A value of 0 equals Color.TRANSPARENT.
     */
    private int e = 0;
    private int f = 0xff4278e7;
    private int g = 0xff4278e7;
    /**
     * Both autoplay flags copy AdInternalSettings when the object is created, so later changes to
     * the settings do not reach it.
     */
    private boolean h = AdInternalSettings.isVideoAutoplay();
    private boolean i = AdInternalSettings.isVideoAutoplayOnMobile();

    public j() {

    }

    public j(JSONObject json) throws JSONException {
        // getBoolean and getString throw JSONException for a missing key, and Color.parseColor
        // throws IllegalArgumentException for an unparseable string. For fields b, e and g, a true
        // flag gives TRANSPARENT and the colour string is not read.
        this.b = json.getBoolean(StringDecoder.decode("")) ? Color.TRANSPARENT : Color.parseColor(json.getString(StringDecoder.decode("")));
        this.c = Color.parseColor(json.getString(StringDecoder.decode("")));
        this.d = Color.parseColor(json.getString(StringDecoder.decode("")));
        this.e = json.getBoolean(StringDecoder.decode("")) ? Color.TRANSPARENT : Color.parseColor(json.getString(StringDecoder.decode("")));
        this.g = json.getBoolean(StringDecoder.decode("")) ? Color.TRANSPARENT : Color.parseColor(json.getString(StringDecoder.decode("")));
        this.f = Color.parseColor(json.getString(StringDecoder.decode("")));
        // The typeface is created from a family name in the JSON, in normal style.
        this.a = Typeface.create(json.getString(StringDecoder.decode("")), Typeface.NORMAL);
    }

    public Typeface a() {
        return a;
    }

    public void a(Typeface typeface) {
        this.a = typeface;
    }

    public void a(TextView textView) {
        textView.setTextColor(c);
        // setTextSize(float) uses sp units, the same unit as the explicit COMPLEX_UNIT_SP call in
        // c(TextView); h() returns this 16.
        textView.setTextSize(16.0F);
        textView.setTypeface(a, Typeface.BOLD);
    }

    public int h() {
        return 16;
    }

    public void b(TextView textView) {
        textView.setTextColor(d);
        textView.setTextSize(10.0F);
        textView.setTypeface(a);
    }

    public int i() {
        return 10;
    }

    public void c(TextView textView) {
        // The call-to-action uses e as its background colour, which d(int) sets, while f(int) sets
        // the separate value g.
        x.a(textView, e);
        textView.setTextColor(this.f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setTypeface(a, Typeface.BOLD);
    }

    public int e() {
        return e;
    }

    public int g() {
        return g;
    }

    /**
     * The background colour b, which a.java passes to x.a for its media containers.
     */
    public void a(int backgroundColor) {
        this.b = backgroundColor;
    }

    public int b() {
        return b;
    }

    public void b(int titleColor) {
        this.c = titleColor;
    }

    public int c() {
        return c;
    }

    public void c(int descriptionColor) {
        this.d = descriptionColor;
    }

    public int d() {
        return d;
    }

    public void d(int color) {
        this.e = color;
    }

    public void e(int ctaTextColor) {
        this.f = ctaTextColor;
    }

    public int f() {
        return f;
    }

    public void f(int ctaBackgroundColor) {
        this.g = ctaBackgroundColor;
    }

    public boolean j() {
        return h;
    }

    public void b(boolean autoplayVideo) {
        this.h = autoplayVideo;
    }

    public boolean k() {
        return i;
    }

    public void a(boolean autoplayOnMobile) {
        this.i = autoplayOnMobile;
    }
}
