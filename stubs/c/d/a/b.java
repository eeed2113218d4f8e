// Stand-in for Glide's obfuscated com.bumptech.glide.Glide: hands the calls to the real Glide.
package c.d.a;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class b {

    /** with(Fragment) */
    public static j a(Fragment fragment) {
        return new j(Glide.with(fragment));
    }

    /** with(FragmentActivity) */
    public static j a(FragmentActivity activity) {
        return new j(Glide.with(activity));
    }

    /** with(Context) */
    public static j c(Context context) {
        return new j(Glide.with(context));
    }
}
