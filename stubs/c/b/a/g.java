// Stands in for Adjust's ActivityHandler (obfuscated name): no server; keeps its state, the sessions resumed and paused and the events tracked.
package c.b.a;

import java.util.ArrayList;
import java.util.List;

public class g {
    public final y config;
    // internalState
    public final InternalState h = new InternalState();
    // executor
    public final c.b.a.g2.g a_4 = new c.b.a.g2.c_2();
    public int resumeCount;
    public int pauseCount;
    public final List<z> events = new ArrayList<>();

    public g(y config) {
        this.config = config;
    }

    public static class InternalState {
        // background
        public boolean c;
    }
}
