package com.facebook.ads.internal.w.b;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import strings.StringDecoder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handy class for managing view state and hierarchy.
 */
public class x {
    public final static DisplayMetrics a = Resources.getSystem().getDisplayMetrics();
    public final static float b = a.density;

    // Counter for generating view ids on platforms without View.generateViewId().
    private final static AtomicInteger c = new AtomicInteger(1);

    public static int a() {
        for (;;) {
            final int oldValue = c.get();
            int newValue = oldValue + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }
            if (c.compareAndSet(oldValue, newValue)) {
                return oldValue;
            }
        }
    }

    public static int a(int i) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                i,
                a
        );
    }

    /**
     * Sets a unique id on the given view.
     * Uses {@link View#generateViewId()} on API 17 or newer, otherwise {@link #a()}.
     * @param  view to set unique id.
     */
    public static void a(final View view) {
        view.setId(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : a());
    }

    /**
     * Sets a solid color background.
     */
    public static void a(final View view, final int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(new ColorDrawable(color));
            return;
        }

        view.setBackground(new ColorDrawable(color));
    }

    /**
     * Sets the background drawable, using
     * {@link android.view.View#setBackgroundDrawable(android.graphics.drawable.Drawable)} below API 16
     * and {@link android.view.View#setBackground(android.graphics.drawable.Drawable)} otherwise.
     */
    public static void a(final View view, final Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
            return;
        }

        view.setBackground(drawable);
    }

    /**
     * Expands touch area for a child view relative to the container view.
     *
     * @param container normally the view that matches parent of the child
     * @param child which touch area is being expanded, it's the subject of touch events
     * @param dx horizontal expanding area.
     * @param dy vertical expanding area.
     */
    public static void a(final View container, final View child, final int dx, final int dy) {
        if (null == child || null == container) {
            return;
        }

        container.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                child.getHitRect(rect);
                final View parent = (View)child.getParent();

                final Rect parentRect = new Rect();
                parent.getGlobalVisibleRect(parentRect);
                final Rect containerRect = new Rect();
                container.getGlobalVisibleRect(containerRect);
                final int containerOffsetX = parentRect.left - containerRect.left;
                final int containerOffsetY = parentRect.top - containerRect.top;

                rect.left += containerOffsetX - dx;
                rect.top += containerOffsetY - dy;
                rect.right += containerOffsetX + dx;
                rect.bottom += containerOffsetY + dy;
                container.setTouchDelegate(new TouchDelegate(rect, child));
            }
        });
    }

    /**
     * Animates layout change with the default duration.
     * @param container in which children changes their layout.
     */
    public static void a(final ViewGroup container) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            a(container, 200);
        }
    }

    /**
     * Animates layout change with given duration in millis.
     * @param viewGroup which children changes their layout.
     * @param duration animation duration in millis.
     */
    public static void a(final ViewGroup viewGroup, final int duration) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            a(viewGroup, new AutoTransition(), duration);
        }
    }

    /**
     * Animates layout change with given transition.
     * @param viewGroup which children changes their layout.
     * @param transition applied to children change layout.
     */
    public static void a(final ViewGroup viewGroup, final Transition transition) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            a(viewGroup, transition, 200);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void a(
            final ViewGroup viewGroup, final Transition transition, final int duration) {
        transition.setDuration(duration);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        TransitionManager.beginDelayedTransition(viewGroup, transition);
    }

    /**
     * Sets a bold or normal font and the provided text size in sp to the text view.
     * @param textSize text size in sp.
     */
    public static void a(final TextView view, final boolean bold, final int textSize) {
        final Typeface typeface;
        if (bold) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            } else {
                typeface = Typeface.create(
                        StringDecoder.decode(""), Typeface.NORMAL);
            }
        } else {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        view.setTypeface(typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Removes each view from the parent view group.
     * @param views that should be removed.
     */
    public static void a(final View... views) {
        for (final View view : views) {
            b(view);
        }
    }

    /**
     * Removes view from the parent view group.
     * @param v that should be removed.
     */
    public static void b(final View v) {
        if (v == null) {
            return;
        }

        final ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
    }

    /**
     * Apply change bounds transition animation to it's parent ViewGroup if the parent is a
     * ViewGroup.
     * */
    public static void c(final View view) {
        final ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            a((ViewGroup) parent);
        }
    }
}
