/*
 * Forwards every touch on a view to a gesture listener.
 */
package app.player;

import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {

    public final Player.GestureListener listener;

    public TouchListener(final Player player, final Player.GestureListener listener) {
        this.listener = listener;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        listener.handleTouch(event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the gesture listener sees it.
        return false;
    }
}
