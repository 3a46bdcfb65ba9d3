// Stand-in for a DataTransport internal (not served): the backend's answer, the wait before the
// next request in ms.
package v1;

public class h_2 {
    public final long a;

    public h_2(long nextRequestWaitMillis) {
        a = nextRequestWaitMillis;
    }
}
