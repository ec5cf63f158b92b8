package com.bribetra.sdk.util.viewgroup;

import android.view.ViewGroup;
import android.widget.LinearLayout;

// Copies a LinearLayout: orientation, gravity and weight sum.
public final class SecondaryGroupCopier implements CopyStrategy {
    @Override
    public boolean supports(ViewGroup from) {
        return from instanceof LinearLayout;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams from) {
        // Only width and height carry over; the child's weight and gravity start at their
        // defaults.
        return new LinearLayout.LayoutParams(from);
    }

    @Override
    public void copyChildren(ViewGroup from, ViewGroup to) {
        LinearLayout source = (LinearLayout) from;
        LinearLayout target = (LinearLayout) to;
        target.setOrientation(source.getOrientation());
        target.setGravity(source.getGravity());
        // A weight sum of zero or less means the children's weights are summed instead.
        target.setWeightSum(source.getWeightSum());
    }
}
