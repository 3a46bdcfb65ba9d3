// Stand-in for an ads-SDK internal (not served): a flag supplier; d() gives its value.
package x3;

public class ya {
    public static final ya b = new ya();
    public volatile Object value = Boolean.FALSE;

    public ya zza_2() {
        return this;
    }

    public Object d() {
        return value;
    }
}
