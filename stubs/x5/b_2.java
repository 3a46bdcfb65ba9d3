// Stand-in for a DataTransport encoder's failure (not served).
package x5;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
