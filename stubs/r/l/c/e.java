// Stand-in for Kotlin's obfuscated kotlin.jvm.internal.DefaultConstructorMarker.
package r.l.c;

public final class e {
}
