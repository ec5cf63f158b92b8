package com.bribetra.sdk.util.viewgroup;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

// Copies a RelativeLayout: its gravity.
public final class TertiaryGroupCopier implements CopyStrategy {
    @Override
    public boolean supports(ViewGroup from) {
        return from instanceof RelativeLayout;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams from) {
        // Only width and height carry over; the child's relative rules start empty.
        return new RelativeLayout.LayoutParams(from);
    }

    /**
     * Gravity is the only setting copied; the children are not touched.
     */
    @Override
    public void copyChildren(ViewGroup from, ViewGroup to) {
        ((RelativeLayout) to).setGravity(((RelativeLayout) from).getGravity());
    }
}
