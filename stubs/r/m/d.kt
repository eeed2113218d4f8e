// Stand-in for Kotlin's obfuscated kotlin.ranges.IntRange.
package r.m

typealias d = IntRange
