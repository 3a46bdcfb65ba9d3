// Stand-in for an ads-SDK internal (not served): a boolean flag; a is the ad debug logging
// update flag, off unless a caller turns it on.
package r3;

public class nl {
    public static final nl a = new nl();
    public volatile boolean value;

    public Object e() {
        return value;
    }
}
