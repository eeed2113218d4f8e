// Stand-in for RxJava's obfuscated io.reactivex.disposables.CompositeDisposable: hands the calls to a real CompositeDisposable.
package p.e.g;

import io.reactivex.disposables.CompositeDisposable;

public class a {

    public final CompositeDisposable disposables = new CompositeDisposable();

    /** dispose */
    public void a() {
        disposables.dispose();
    }
}
