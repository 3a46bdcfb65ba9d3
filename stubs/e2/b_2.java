// Stand-in for a DataTransport internal (not served): the store's synchronization guard, and the
// critical section it runs.
package e2;

public interface b_2 {
    interface a_2 {
        Object c();
    }
}
