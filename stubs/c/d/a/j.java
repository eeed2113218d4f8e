// Stand-in for Glide's obfuscated com.bumptech.glide.RequestManager: hands the calls to the real RequestManager.
package c.d.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;

import java.io.File;

public class j {

    public final RequestManager manager;

    public j(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String) */
    public i a(String model) {
        return new i(manager.load(model));
    }

    /** load(File) */
    public i a(File model) {
        return new i(manager.load(model));
    }

    /** load(Uri) */
    public i a(Uri model) {
        return new i(manager.load(model));
    }

    /** load(Integer) */
    public i a(Integer model) {
        return new i(manager.load(model));
    }

    /** load(Drawable) */
    public i a(Drawable model) {
        return new i(manager.load(model));
    }

    /** load(Bitmap) */
    public i a(Bitmap model) {
        return new i(manager.load(model));
    }

    /** asDrawable */
    public i b() {
        return new i(manager.asDrawable());
    }
}
