// Stand-in for Kotlin's obfuscated kotlin.jvm.internal.PropertyReference1Impl.
package r.l.c;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KDeclarationContainer;

public class k extends PropertyReference1Impl implements r.n.f {

    public k(KDeclarationContainer owner, String name, String signature) {
        super(owner, name, signature);
    }
}
