// Stand-in for a DataTransport internal (not served): a transport context (backend, extras,
// priority) that events are stored under.
package w1;

public class p_2 {
    public final String backendName;
    public final byte[] extras;
    public final int priority;

    public p_2(String backendName, byte[] extras, int priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
