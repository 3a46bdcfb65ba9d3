// Stand-in for an ads-SDK internal (not served): a test on list elements.
package r3;

public interface wo1 {
    boolean zza(Object element);
}
