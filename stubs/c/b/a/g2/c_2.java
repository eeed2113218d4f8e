// Stands in for Adjust's scheduler.SingleThreadCachedScheduler (obfuscated name): the tasks are small, so they run in order as submitted.
package c.b.a.g2;

public class c_2 implements g {
    @Override
    public synchronized void a(Runnable task) {
        task.run();
    }
}
