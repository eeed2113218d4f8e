package app.player;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public interface Player {

    interface GestureListener {
        void handleTouch(@NonNull MotionEvent event);

        interface Callback {
        }
    }
}
