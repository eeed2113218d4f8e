// Stand-in for Kotlin's obfuscated kotlin.jvm.functions.Function0.
package r.l.b;

import kotlin.jvm.functions.Function0;

public interface a extends Function0<Object> {
}
