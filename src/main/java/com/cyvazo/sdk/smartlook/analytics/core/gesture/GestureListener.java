package com.cyvazo.sdk.smartlook.analytics.core.gesture;

import android.view.MotionEvent;

import com.cyvazo.sdk.smartlook.analytics.model.MultitouchEvent;
import com.cyvazo.sdk.smartlook.analytics.model.PointerTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns motion events into the touches of all pointers.
 */
public abstract class GestureListener {

    public abstract void onMultitouchStart(MultitouchEvent multitouch);

    public abstract void onMultitouchMove(MultitouchEvent multitouch);

    public abstract void onMultitouchEnd(MultitouchEvent multitouch);

    public abstract void onMultitouchCancel(MultitouchEvent multitouch);

    public void processMotionEvent(MotionEvent event) {
        List<PointerTouch> touches = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount(); i++) {
            touches.add(new PointerTouch((int) event.getX(i), (int) event.getY(i), event.getPointerId(i)));
        }
        MultitouchEvent multitouch = new MultitouchEvent(touches);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                onMultitouchStart(multitouch);
                break;
            case MotionEvent.ACTION_MOVE:
                onMultitouchMove(multitouch);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                onMultitouchEnd(multitouch);
                break;
            case MotionEvent.ACTION_CANCEL:
                onMultitouchCancel(multitouch);
                break;
        }
    }
}
