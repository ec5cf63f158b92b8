package com.bribetra.sdk.util.viewgroup;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// Walks the views of a layout.
public final class ViewUtils {
    public interface ViewVisitor {
        void visit(View view);
    }

    private ViewUtils() {
    }

    // Visits the group and each view inside it, but not the views of the skipped classes nor what they hold.
    public static void forEachView(View view, List<Class<? extends View>> skipped, ViewVisitor visitor) {
        for (Class<? extends View> type : skipped) {
            if (type.isInstance(view)) {
                return;
            }
        }
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachView(group.getChildAt(i), skipped, visitor);
            }
        }
    }

    // The view itself or the first view inside it of the given class, or null.
    public static <T extends View> T findFirst(View view, Class<T> type) {
        final List<T> found = new ArrayList<>();
        if (view != null) {
            forEachView(view, new ArrayList<Class<? extends View>>(), new ViewVisitor() {
                public void visit(View visited) {
                    if (found.isEmpty() && type.isInstance(visited)) {
                        found.add(type.cast(visited));
                    }
                }
            });
        }
        return found.isEmpty() ? null : found.get(0);
    }

    // The views inside a group that take clicks: a view of the listed classes as a whole, a group of the searched
    // classes through the views inside it, any other view itself.
    public static List<View> findViews(ViewGroup container, List<Class<? extends View>> listed,
            List<Class<? extends ViewGroup>> searched) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (isAny(child, listed)) {
                found.add(child);
            } else if (isAny(child, searched)) {
                found.addAll(findViews((ViewGroup) child, listed, searched));
            } else {
                found.add(child);
            }
        }
        return found;
    }

    private static boolean isAny(View view, List<? extends Class<? extends View>> types) {
        for (Class<? extends View> type : types) {
            if (type.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    public static int getWidth(ViewGroup.LayoutParams params) {
        return params.width;
    }

    public static int getHeight(ViewGroup.LayoutParams params) {
        return params.height;
    }

    // Moves the children of one group into another, in order, with their layout parameters.
    public static void moveChildren(ViewGroup from, ViewGroup to) {
        while (from.getChildCount() > 0) {
            View child = from.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            from.removeViewAt(0);
            to.addView(child, params);
        }
    }
}
