// Stand-in for RxJava's obfuscated io.reactivex.functions.Predicate: the real Predicate, implemented under this name.
package p.e.h;

import io.reactivex.functions.Predicate;

public interface f<T> extends Predicate<T> {

    boolean a(T t) throws Exception;

    @Override
    default boolean test(T t) throws Exception {
        return a(t);
    }
}
