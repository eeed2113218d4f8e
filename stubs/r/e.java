// Stand-in for Kotlin's obfuscated kotlin.SynchronizedLazyImpl: hands the work to a real lazy value.
package r;

import kotlin.Lazy;

public class e implements c_2 {

    public final Lazy<Object> lazy;

    public e(Lazy<Object> lazy) {
        this.lazy = lazy;
    }

    /** getValue */
    public Object a() {
        return lazy.getValue();
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
