package com.bribetra.sdk.util.viewgroup;

import android.view.ViewGroup;
import android.widget.FrameLayout;

// Copies a FrameLayout.
public final class PrimaryGroupCopier implements CopyStrategy {
    @Override
    public boolean supports(ViewGroup from) {
        return from instanceof FrameLayout;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams from) {
        // Only width and height carry over from the given params.
        return new FrameLayout.LayoutParams(from);
    }

    /**
     * Only the measure-all-children setting is copied; the children themselves are not moved.
     */
    @Override
    public void copyChildren(ViewGroup from, ViewGroup to) {
        ((FrameLayout) to).setMeasureAllChildren(((FrameLayout) from).getMeasureAllChildren());
    }
}
