// Stand-in for RxJava's obfuscated io.reactivex.functions.Consumer: the real Consumer under this name.
package p.e.h;

import io.reactivex.functions.Consumer;

public interface c_2<T> extends Consumer<T> {
}
