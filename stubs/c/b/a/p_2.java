// Stands in for Adjust's ActivityHandler trackEvent task (obfuscated name): the event is kept by the handler.
package c.b.a;

public class p_2 implements Runnable {
    public final g handler;
    public final z event;

    public p_2(g handler, z event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void run() {
        handler.events.add(event);
    }
}
