/*
 * Static sizing and search helpers for parallel-array maps that keep their int keys sorted.
 */
package app.ads.util;

/** Array helpers for the sorted-key sparse map. */
public final class ContainerHelpers {
    /**
     * The array size to grow to for at least need ints: the allocation (4 bytes an int plus a
     * 12-byte array header) is rounded up to a power of two, e.g. 10 gives 13.
     */
    public static int idealIntArraySize(int need) {
        // Example: need 3 gives 12 bytes. The first size that fits is shift 5, since 32 - 12 = 20
        // is at least 12, so the result is 5.
        int bytes = need * 4;
        for (int shift = 4; shift < 32; shift++) {
            if (bytes <= (1 << shift) - 12) {
                return ((1 << shift) - 12) / 4;
            }
        }
        // When no power of two up to 2^31 fits, the requested size is returned unchanged.
        return need;
    }

    /**
     * Binary search over the first size keys: the index of value, or the complement of the index
     * where it would be inserted.
     */
    public static int binarySearch(int[] keys, int size, int value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high would overflow an
            // int.
            int middle = (low + high) >>> 1;
            if (keys[middle] < value) {
                low = middle + 1;
            } else if (keys[middle] > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        // The complement is negative even for insertion point 0, so a negative result always means
        // the value was not found. Example: keys {2, 5, 9} with value 6 gives ~2 = -3.
        return ~low;
    }
}
