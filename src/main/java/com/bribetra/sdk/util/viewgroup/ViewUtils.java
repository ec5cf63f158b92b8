package com.bribetra.sdk.util.viewgroup;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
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
        // A skipped view ends the walk for its whole subtree; a skipped root visits nothing.
        for (Class<? extends View> type : skipped) {
            if (type.isInstance(view)) {
                return;
            }
        }
        // A parent is visited before its children, so the order is depth first, in child order.
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachView(group.getChildAt(i), skipped, visitor);
            }
        }
    }

    // The views that forEachView visits, less those of the excluded classes.
    public static List<View> collectViews(View view, List<Class<? extends View>> skipped, List<Class<? extends View>> excluded) {
        List<View> views = new ArrayList<>();
        // An excluded view is left out of the list, but its children are still walked; a skipped
        // view hides them too.
        forEachView(view, skipped, visited -> {
            for (Class<? extends View> type : excluded) {
                if (type.isInstance(visited)) {
                    return;
                }
            }
            views.add(visited);
        });
        return views;
    }

    // The first view of the class in the layout, the layout itself included; null when there is none.
    public static <T extends View> T findFirst(View view, Class<T> type) {
        // The first match is in visiting order, so the outer view wins over views inside it.
        for (View visited : collectViews(view, Collections.<Class<? extends View>>emptyList(), Collections.<Class<? extends View>>emptyList())) {
            if (type.isInstance(visited)) {
                return type.cast(visited);
            }
        }
        return null;
    }

    // Puts the click listener on the view and on each view inside it.
    public static void attachClickListener(View view, final View.OnClickListener listener) {
        forEachView(view, Collections.<Class<? extends View>>emptyList(), new ViewVisitor() {
            @Override
            public void visit(View child) {
                // Groups get the listener as well as their children; any earlier listener is
                // replaced.
                child.setOnClickListener(listener);
            }
        });
    }

    // The views inside a group that take clicks: a view of the listed classes as a whole, a group of the searched
    // classes through the views inside it, any other view itself.
    public static List<View> findViews(ViewGroup container, List<Class<? extends View>> listed,
            List<Class<? extends ViewGroup>> searched) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Listed is tested first, so a group in both lists is taken whole. Only children are
            // checked; the container never appears in the result.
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

    /**
     * May be MATCH_PARENT or WRAP_CONTENT, both negative, rather than a size in pixels.
     */
    public static int getWidth(ViewGroup.LayoutParams params) {
        return params.width;
    }

    public static int getHeight(ViewGroup.LayoutParams params) {
        return params.height;
    }

    // Moves the children of one group into another, in order, with their layout parameters.
    public static void moveChildren(ViewGroup from, ViewGroup to) {
        // Always takes index 0: removal shifts the rest down, so the order is kept and the loop
        // ends when the source is empty.
        while (from.getChildCount() > 0) {
            View child = from.getChildAt(0);
            // Read before removal so the child keeps its size in the new group.
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Removed first, because a view that has a parent cannot be added to another group.
            from.removeViewAt(0);
            to.addView(child, params);
        }
    }
}
