// Stand-in for Glide's obfuscated com.bumptech.glide.load.MultiTransformation.
package c.d.a.n;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

public class f<T> extends MultiTransformation<T> {

    @SafeVarargs
    public f(Transformation<T>... transformations) {
        super(transformations);
    }
}
