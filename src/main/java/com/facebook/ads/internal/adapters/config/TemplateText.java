/*
 * Holds a template string and a fallback string that fromJson reads from JSON; format substitutes
 * a name into the template.
 */
package com.facebook.ads.internal.adapters.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import govyC.ckttx;

import java.io.Serializable;

import org.json.JSONObject;

public class TemplateText implements Serializable {

    private static final long serialVersionUID = 4559450202335985006L;

    private final String template;
    private final String fallback;

    private TemplateText() {
        template = ckttx.yzGGO("");
        fallback = ckttx.yzGGO("");
    }

    private TemplateText(String template, String fallback) {
        this.template = template;
        this.fallback = fallback;
    }

    /**
     * A null object yields the no-argument instance with both fields set to fixed values. In a
     * present object, missing keys become empty strings through optString.
     */
    static TemplateText fromJson(@Nullable JSONObject json) {
        if (json == null) {
            return new TemplateText();
        }

        String template = json.optString(ckttx.yzGGO(""));
        String fallback = json.optString(ckttx.yzGGO(""));
        return new TemplateText(template, fallback);
    }

    public String getFallback() {
        return this.fallback;
    }

    public String format(String name) {
        // A null or empty name returns the template as it is. Otherwise String.replace substitutes
        // the name for every occurrence of the placeholder, not just the first.
        if (TextUtils.isEmpty(name)) {
            return this.template;
        }
        return this.template.replace(ckttx.yzGGO(""), name);
    }
}
