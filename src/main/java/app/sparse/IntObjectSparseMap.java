/*
 * Maps int keys to objects through two parallel arrays kept sorted by key and searched by binary
 * search. keys and values share positions below count, and slots past count are spare capacity.
 * insert places a key at its sorted position, shifting later entries right and growing both arrays
 * together. append adds at the end when the key exceeds every stored key and falls back to insert
 * otherwise. A value equal to DELETED counts as absent for lookups and may be overwritten in place
 * by insert.
 */
package app.sparse;

import app.ads.util.ContainerHelpers;

public final class IntObjectSparseMap<E> implements Cloneable {
    /**
     * Only this object's identity matters, since slots are compared to it with ==.
     */
    public static final Object DELETED = new Object();
    public int count;
    public int[] keys;
    public Object[] values;

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }
        // The buffer is presized at 28 characters per entry.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keys[i]);
            buffer.append('=');
            Object val = valueAt(i);
            // A map stored in itself prints as "(this Map)", since appending it would call this
            // toString again without end.
            if (val != this) {
                buffer.append(val);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    public IntObjectSparseMap() {
        int initialCapacity = ContainerHelpers.idealIntArraySize(10);
        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    public void append(int key, E value) {
        // Keys not larger than the last stored key go through insert to keep the sort order. With
        // keys [3, 8], append(10) stores at the end, while append(5) or append(8) goes through
        // insert.
        if (count != 0 && key <= keys[count - 1]) {
            insert(key, value);
            return;
        }
        // Both arrays grow together to the size from idealIntArraySize, so they always share one
        // length.
        if (count >= keys.length) {
            int requiredCapacity = ContainerHelpers.idealIntArraySize(count + 1);
            int[] newKeys = new int[requiredCapacity];
            Object[] newValues = new Object[requiredCapacity];
            System.arraycopy(keys, 0, newKeys, 0, keys.length);
            System.arraycopy(values, 0, newValues, 0, values.length);
            keys = newKeys;
            values = newValues;
        }
        keys[count] = key;
        values[count] = value;
        count++;
    }

    @Override
    public IntObjectSparseMap<E> clone(){
        IntObjectSparseMap<E> clone = null;
        try {
            clone = (IntObjectSparseMap<E>) super.clone();
            // Cloning the arrays gives the copy its own storage, so changes to one map don't move
            // entries in the other; the value objects themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse); // Can't happen
        }
        return clone;
    }

    public E getOrDefault(int key, E defaultValue) {
        int index = ContainerHelpers.binarySearch(keys, count, key);
        // A missing key and a DELETED slot both yield defaultValue.
        if (index < 0 || values[index] == DELETED) {
            return defaultValue;
        } else {
            return (E) values[index];
        }
    }

    public void insert(int key, E value) {
        int index = ContainerHelpers.binarySearch(keys, count, key);
        // An existing key has its value replaced, and count is unchanged.
        if (index >= 0) {
            values[index] = value;
        } else {
            // A negative search result is the complement of the insertion point. With keys [2, 5,
            // 9] and key 7 the result reads as ~2, so 7 goes to index 2 and 9 shifts to index 3.
            index = ~index;
            // A DELETED slot at the insertion point is reused in place, without shifting or
            // changing count.
            if (index < count && values[index] == DELETED) {
                keys[index] = key;
                values[index] = value;
                return;
            }
            if (count >= keys.length) {

                int requiredCapacity = ContainerHelpers.idealIntArraySize(count + 1);
                int[] newKeys = new int[requiredCapacity];
                Object[] newValues = new Object[requiredCapacity];

                System.arraycopy(keys, 0, newKeys, 0, keys.length);
                System.arraycopy(values, 0, newValues, 0, values.length);

                keys = newKeys;
                values = newValues;
            }
            // Entries shift right only when the new key lands before the end.
            if (count - index != 0) {
                System.arraycopy(keys, index, keys, index + 1, count - index);
                System.arraycopy(values, index, values, index + 1, count - index);
            }
            keys[index] = key;
            values[index] = value;
            count++;
        }
    }

    public int size() {
        return count;
    }

    /**
     * Returns whatever the slot holds, including DELETED, and is meaningful only for index below
     * count.
     */
    public E valueAt(int index) {
        return (E) values[index];
    }
}
