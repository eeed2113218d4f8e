// Stands in for Adjust's scheduler.ThreadExecutor (obfuscated name).
package c.b.a.g2;

public interface g {
    // submit
    void a(Runnable task);
}
