// Stands in for Adjust's LogLevel (obfuscated name).
package c.b.a;

public enum e1 {
    VERBOSE
}
