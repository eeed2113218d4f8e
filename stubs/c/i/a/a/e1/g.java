// Stand-in for ExoPlayer's obfuscated default-method holder of PlayerNotificationManager.MediaDescriptionAdapter.
package c.i.a.a.e1;

public final class g {

    /** getCurrentSubText's default: no sub text */
    public static String a(f.c_2 adapter) {
        return null;
    }
}
