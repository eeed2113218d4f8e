package r.p

import r.m.d

/** Maps a range to the matching part of the input sequence. */
class h(@JvmField val a: CharSequence) : (d) -> Any {
    override fun invoke(it: d): Any = f.a(a, it)
}
