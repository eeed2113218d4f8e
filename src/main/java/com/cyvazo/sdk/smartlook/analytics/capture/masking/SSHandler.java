package com.cyvazo.sdk.smartlook.analytics.capture.masking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes the frames of the screen: the view roots of the activity's window drawn into one bitmap.
 */
public final class SSHandler {

    public final AtomicBoolean capturing = new AtomicBoolean(false);

    public static final class ViewRoot {
        public final View view;

        public ViewRoot(View view) {
            this.view = view;
        }
    }

    public List<ViewRoot> getViewRoots(Activity activity) {
        List<ViewRoot> viewRoots = new ArrayList<>();
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null) {
            viewRoots.add(new ViewRoot(decorView.getRootView()));
        }
        return viewRoots;
    }

    public boolean isCapturing() {
        return capturing.get();
    }

    public void reset() {
        capturing.set(false);
    }

    public Bitmap takeScreenshot(List<ViewRoot> viewRoots, boolean[] recentViews) {
        capturing.set(true);
        try {
            View first = viewRoots.get(0).view;
            Bitmap frame = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            for (ViewRoot viewRoot : viewRoots) {
                viewRoot.view.draw(canvas);
            }
            return frame;
        } finally {
            capturing.set(false);
        }
    }
}
