package com.cyvazo.sdk.smartlook.analytics.capture.masking;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the screens and where their views are.
 */
public final class ActivityNames {

    public static String getName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The view when it is in the root's hierarchy */
    public static View findView(ViewGroup root, View view) {
        for (View parent = view; parent != null; parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            if (parent == root) {
                return view;
            }
        }
        return null;
    }

    /** The view's place on the screen */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static List<View> findViewsByClass(View root, Class<?> viewClass) {
        List<View> views = new ArrayList<>();
        if (viewClass.isInstance(root)) {
            views.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(findViewsByClass(group.getChildAt(i), viewClass));
            }
        }
        return views;
    }

    public static Rect combineRects(Rect first, Rect second) {
        Rect combined = new Rect(first);
        combined.union(second);
        return combined;
    }
}
