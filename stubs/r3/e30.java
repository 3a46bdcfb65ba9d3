// Stand-in for an ads-SDK internal (not served): the ad debug logging state; c is set once an
// update has started, guarded by b.
package r3;

public class e30 {
    public static final Object b = new Object();
    public static boolean c;
}
