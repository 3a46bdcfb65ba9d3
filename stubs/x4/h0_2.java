// Stand-in for a crash-report internal (not served): the sender that reports are enqueued by.
package x4;

public class h0_2 {
}
