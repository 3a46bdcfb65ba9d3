package r3;

/** Secret key bytes, copied in and out. */
public final class g7_2 {
    private final byte[] bytes;

    private g7_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static g7_2 d(byte[] bytes) {
        return new g7_2(bytes.clone());
    }

    /** A copy of the bytes. */
    public byte[] a() {
        return bytes.clone();
    }

    public int b() {
        return bytes.length;
    }
}
