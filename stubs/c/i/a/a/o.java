// Stand-in for ExoPlayer's obfuscated com.google.android.exoplayer2.BasePlayer, with its ListenerHolder.
package c.i.a.a;

public abstract class o implements k0 {

    /** ListenerHolder */
    public static final class a {

        public final k0.b listener;

        public a(k0.b listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a && listener.equals(((a) other).listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
