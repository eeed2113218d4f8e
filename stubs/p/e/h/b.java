// Stand-in for RxJava's obfuscated io.reactivex.functions.BiFunction: the real BiFunction, implemented under this name.
package p.e.h;

import io.reactivex.functions.BiFunction;

public interface b<T1, T2, R> extends BiFunction<T1, T2, R> {

    R a(T1 t1, T2 t2) throws Exception;

    @Override
    default R apply(T1 t1, T2 t2) throws Exception {
        return a(t1, t2);
    }
}
