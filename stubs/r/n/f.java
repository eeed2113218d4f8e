// Stand-in for Kotlin's obfuscated kotlin.reflect.KProperty (as a type only).
package r.n;

public interface f {
}
