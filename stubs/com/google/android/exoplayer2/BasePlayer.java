// Stand-in for ExoPlayer's com.google.android.exoplayer2.BasePlayer, with its ListenerHolder.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {

    public static final class ListenerHolder {

        public final Player.EventListener listener;

        public ListenerHolder(Player.EventListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerHolder && listener.equals(((ListenerHolder) other).listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
