// Stand-in for Kotlin's obfuscated kotlin.Lazy.
package r;

public interface c_2 extends kotlin.Lazy<Object> {
}
