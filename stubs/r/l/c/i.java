// Stand-in for Kotlin's obfuscated kotlin.jvm.internal.Lambda.
package r.l.c;

import kotlin.jvm.internal.Lambda;

public abstract class i extends Lambda<Object> {

    public i(int arity) {
        super(arity);
    }
}
