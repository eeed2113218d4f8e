// Stand-in for glide-transformations' obfuscated jp.wasabeef.glide.transformations.RoundedCornersTransformation.
package q.a.a.a;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class b extends RoundedCornersTransformation {

    public b(int radius, int margin, RoundedCornersTransformation.CornerType cornerType) {
        super(radius, margin, cornerType);
    }

    /** CornerType */
    public static final class a {
        public static final RoundedCornersTransformation.CornerType ALL = RoundedCornersTransformation.CornerType.ALL;
        public static final RoundedCornersTransformation.CornerType TOP = RoundedCornersTransformation.CornerType.TOP;
    }
}
