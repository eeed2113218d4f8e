/*
 * Holds a view and a drawable; running it applies that drawable as the view's background.
 */
package app.files;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BackgroundRunnable implements Runnable {

        public final View view;
        public final Drawable background;

        public BackgroundRunnable(Placeholder holder, View view, Drawable background) {
            this.view = view;
            this.background = background;
        }

        @Override
        public void run() {

            // Android views must be changed on their UI thread, so run this there.
            view.setBackground(background);

        }

    }
