package com.cyvazo.sdk.smartlook.analytics.core.gesture;

import android.view.Window;

import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;

public abstract class CallbackInstaller {

    public abstract int installCallback(TouchCallback touchCallback, WindowListener windowListener);

    public interface TouchCallback {
        void onMultitouchStart(MultitouchEvent multitouch);

        void onMultitouchMove(MultitouchEvent multitouch);

        void onMultitouchEnd(MultitouchEvent multitouch);

        void onMultitouchCancel(MultitouchEvent multitouch);
    }

    /** Told when a tracked window goes away */
    public interface WindowListener {
        void trackWindow(Window window);
    }
}
