/*
 * Holds seven per-element colors for an ad layout. A scheme is built either by the constructor,
 * which sets defaults, or by fromJson, which starts from those defaults and overrides each color
 * whose JSON string is non-empty. Every getter takes a boolean. For most getters it forces white,
 * while the icon and button-text getters switch to the shared highlightColor and accentColor
 * instead. The static constants are parsed once when the class loads and supply several of the
 * defaults.
 */
package com.facebook.ads.internal.adapters.config;

import android.graphics.Color;
import android.text.TextUtils;

import govyC.ckttx;

import java.io.Serializable;

import org.json.JSONObject;

public class ColorScheme implements Serializable {
    private static final long serialVersionUID = 8946536326456653736L;

    /**
     * These are parsed during class initialization. Color.parseColor throws
     * IllegalArgumentException for an unparseable string, which would make loading the class fail.
     */
    public static final int primaryColor = Color.parseColor(ckttx.yzGGO(""));
    public static final int secondaryColor = Color.parseColor(ckttx.yzGGO(""));
    public static final int backgroundColor = Color.parseColor(ckttx.yzGGO(""));
    public static final int textColor = Color.parseColor(ckttx.yzGGO(""));
    public static final int highlightColor = Color.parseColor(ckttx.yzGGO(""));
    public static final int accentColor = Color.parseColor(ckttx.yzGGO(""));

    private int titleColor;
    private int subtitleColor;
    private int borderColor;
    private int iconColor;
    private int buttonColor;
    private int buttonTextColor;
    private int dividerColor;

    public static ColorScheme fromJson(JSONObject json) {
        ColorScheme cs = new ColorScheme();

        // A null json returns the default scheme unchanged.
        if (json != null) {
            String titleColor = json.optString(ckttx.yzGGO(""));
            String subtitleColor = json.optString(ckttx.yzGGO(""));
            String borderColor = json.optString(ckttx.yzGGO(""));
            String iconColor = json.optString(ckttx.yzGGO(""));
            String buttonColor = json.optString(ckttx.yzGGO(""));
            String buttonTextColor = json.optString(ckttx.yzGGO(""));
            String dividerColor = json.optString(ckttx.yzGGO(""));

            // An empty string keeps the constructor default. A non-empty but malformed value makes
            // Color.parseColor throw IllegalArgumentException, which fromJson does not catch.
            if (!TextUtils.isEmpty(titleColor)) {
                cs.titleColor = Color.parseColor(titleColor);
            }

            if (!TextUtils.isEmpty(subtitleColor)) {
                cs.subtitleColor = Color.parseColor(subtitleColor);
            }

            if (!TextUtils.isEmpty(borderColor)) {
                cs.borderColor = Color.parseColor(borderColor);
            }

            if (!TextUtils.isEmpty(iconColor)) {
                cs.iconColor = Color.parseColor(iconColor);
            }

            if (!TextUtils.isEmpty(buttonColor)) {
                cs.buttonColor = Color.parseColor(buttonColor);
            }

            if (!TextUtils.isEmpty(buttonTextColor)) {
                cs.buttonTextColor = Color.parseColor(buttonTextColor);
            }

            if (!TextUtils.isEmpty(dividerColor)) {
                cs.dividerColor = Color.parseColor(dividerColor);
            }
        }

        return cs;
    }

    /**
     * The defaults mix the static constants with Color.BLACK and Color.WHITE. For example,
     * borderColor and dividerColor both start as Color.BLACK, and buttonTextColor starts as
     * Color.WHITE.
     */
    public ColorScheme() {
        this.titleColor = primaryColor;
        this.subtitleColor = secondaryColor;
        this.borderColor = Color.BLACK;
        this.iconColor = backgroundColor;
        this.buttonColor = textColor;
        this.buttonTextColor = Color.WHITE;
        this.dividerColor = Color.BLACK;
    }

    /**
     * forceWhite returns Color.WHITE without changing the stored color, so one scheme serves both
     * cases.
     */
    public int getTitleColor(boolean forceWhite) {
        return forceWhite ? Color.WHITE : titleColor;
    }

    /**
     * This is the only setter, so buttonColor is the only color that can change after fromJson or
     * the constructor.
     */
    public void setButtonColor(int color) {
        this.buttonColor = color;
    }

    public int getSubtitleColor(boolean forceWhite) {
        return forceWhite ? Color.WHITE : subtitleColor;
    }

    public int getBorderColor(boolean forceWhite) {
        return forceWhite ? Color.WHITE : borderColor;
    }

    /**
     * Here the flag selects the shared highlightColor instead of white, so a selected icon ignores
     * the scheme's own iconColor.
     */
    public int getIconColor(boolean selected) {
        return selected ? highlightColor : iconColor;
    }

    public int getButtonColor(boolean forceWhite) {
        return forceWhite ? Color.WHITE : buttonColor;
    }
    /**
     * Likewise, selected returns the shared accentColor whatever button text color the scheme
     * holds.
     */
    public int getButtonTextColor(boolean selected) {
        return selected ? accentColor : buttonTextColor;
    }
    public int getDividerColor(boolean forceWhite) {
        return forceWhite ? Color.WHITE : dividerColor;
    }
}
