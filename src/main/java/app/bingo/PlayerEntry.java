/*
 * An immutable pair of a string key and a value of any type. Both are set once in the constructor
 * and are only read after that.
 */
package app.bingo;

/** A player's or a room's key (uid or room code) with its value. */
public final class PlayerEntry<V> {
    private final String key;
    private final V value;

    public PlayerEntry(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
