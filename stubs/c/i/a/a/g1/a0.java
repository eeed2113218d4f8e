// Stand-in for ExoPlayer's obfuscated com.google.android.exoplayer2.util.Util.
package c.i.a.a.g1;

import android.os.Build;

public final class a0 {

    /** SDK_INT */
    public static final int a_4 = Build.VERSION.SDK_INT;
}
