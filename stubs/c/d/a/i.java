// Stand-in for Glide's obfuscated com.bumptech.glide.RequestBuilder: hands the calls to the real RequestBuilder.
package c.d.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

public class i {

    /** model, set by callers in place of load() */
    public Object I;
    /** isModelSet */
    public boolean O;

    private RequestBuilder<Drawable> builder;

    public i(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** centerCrop */
    public i a() {
        builder = builder.centerCrop();
        return this;
    }

    /** error(@DrawableRes) */
    public i a(int resourceId) {
        builder = builder.error(resourceId);
        return this;
    }

    /** override */
    public i a(int width, int height) {
        builder = builder.override(width, height);
        return this;
    }

    /** apply */
    public i a(BaseRequestOptions<?> options) {
        builder = builder.apply(options);
        return this;
    }

    /** into */
    public ViewTarget<ImageView, Drawable> a(ImageView view) {
        return (O ? builder.load(I) : builder).into(view);
    }
}
