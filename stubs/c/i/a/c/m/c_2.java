// Stands in for Play services Tasks' OnCompleteListener (obfuscated name): a(task) = onComplete.
package c.i.a.c.m;

public interface c_2<TResult> {
    void a(g<TResult> task);
}
