// Stands in for Adjust's ActivityHandler onPause task (obfuscated name).
package c.b.a;

public class o implements Runnable {
    public final g handler;

    public o(g handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.pauseCount++;
    }
}
