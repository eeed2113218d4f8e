// Stands in for Adjust's ActivityHandler onResume task (obfuscated name).
package c.b.a;

public class k implements Runnable {
    public final g handler;

    public k(g handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.resumeCount++;
    }
}
