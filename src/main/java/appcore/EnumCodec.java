/*
 * Converts between the codes a key message stores and the ordinals of KeyOutputPrefix.
 */
package appcore;

/**
 * Output prefix enum values as the key messages hand them over: a code is the KeyOutputPrefix's
 * number plus one, and 0 stands for a number that isn't known.
 */
public final class EnumCodec {
    /**
     * Ordinals 0 to COUNT - 1 are the only ones that map to a nonzero code.
     */
    private static final int COUNT = crypto.tink.KeyOutputPrefix.values().length;

    /** The wire number of a code. */
    public static int toWireValue(int code) {
        return code - 1;
    }

    /** The code of a wire number, 0 when the number is unknown. */
    public static int fromWireValue(int number) {
        // Example: number 2 gives code 3, and toWireValue(3) gives 2 again. A negative number, or
        // one at COUNT or above, gives 0.
        return number >= 0 && number < COUNT ? number + 1 : 0;
    }
}
