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

    // The views that forEachView visits, less those of the excluded classes.
    public static List<View> collectViews(View view, List<Class<? extends View>> skipped, List<Class<? extends View>> excluded) {
        List<View> views = new ArrayList<>();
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
                child.setOnClickListener(listener);
            }
        });
    }
}
