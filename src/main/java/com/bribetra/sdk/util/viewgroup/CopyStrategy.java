package com.bribetra.sdk.util.viewgroup;

import android.view.ViewGroup;

// Copies one kind of layout: its own settings and the layout parameters of a child placed in it.
public interface CopyStrategy {
    /**
     * Check this first: copyChildren casts both groups to the supported class.
     */
    boolean supports(ViewGroup from);

    ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams from);

    void copyChildren(ViewGroup from, ViewGroup to);
}
