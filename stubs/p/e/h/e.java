// Stand-in for RxJava's obfuscated io.reactivex.functions.Function: the real Function under this name.
package p.e.h;

import io.reactivex.functions.Function;

public interface e<T, R> extends Function<T, R> {
}
