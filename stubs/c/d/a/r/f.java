// Stand-in for Glide's obfuscated com.bumptech.glide.request.RequestOptions: the real RequestOptions with its calls under these names.
package c.d.a.r;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class f extends RequestOptions {

    /** bitmapTransform */
    public static f a(Transformation<Bitmap> transformation) {
        return new f().a(transformation, true);
    }

    /** transform(Transformation, isRequired), not public in Glide: its public transform/optionalTransform do the same */
    public f a(Transformation<Bitmap> transformation, boolean isRequired) {
        return (f) (isRequired ? transform(transformation) : optionalTransform(transformation));
    }
}
