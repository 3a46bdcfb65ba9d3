/*
 * Carries a game room's state as a Firebase Realtime Database object: the admin, a started flag,
 * total, joined and remaining counts, a turn number and a long whens value. Unknown stored fields
 * are ignored on read, and toMap gives the same seven fields as a name-to-value map.
 */
package app.bingo;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

@IgnoreExtraProperties
public final class RoomState {
    private String admin;
    private boolean start;
    private int total;
    private int joined;
    private int remaining;
    private int turn;
    private long whens;

    /**
     * The no-argument form Firebase uses when reading an object; mask 127 sets all seven bits, so
     * admin becomes an empty string and every other field zero or false.
     */
    public RoomState() {
        this(null, false, 0, 0, 0, 0, 0L, 127, null);
    }

    public RoomState(String admin, boolean start, int total, int joined, int remaining, int turn, long whens) {
        this.admin = admin;
        this.start = start;
        this.total = total;
        this.joined = joined;
        this.remaining = remaining;
        this.turn = turn;
        this.whens = whens;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public RoomState(String admin, boolean start, int total, int joined, int remaining, int turn, long whens, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 (bits 1 and 4) resets admin to "" and total to 0 while keeping the
        // other five arguments; the marker argument is not read.
        this((mask & 1) != 0 ? "" : admin, (mask & 2) != 0 ? false : start, (mask & 4) != 0 ? 0 : total,
                (mask & 8) != 0 ? 0 : joined, (mask & 0x10) != 0 ? 0 : remaining, (mask & 0x20) != 0 ? 0 : turn,
                (mask & 0x40) != 0 ? 0L : whens);
    }

    public final String getAdmin() {
        return admin;
    }

    public final int getJoined() {
        return joined;
    }

    public final int getRemaining() {
        return remaining;
    }

    public final boolean getStart() {
        return start;
    }

    public final int getTotal() {
        return total;
    }

    public final int getTurn() {
        return turn;
    }

    public final long getWhens() {
        return whens;
    }

    public final void setAdmin(String admin) {
        this.admin = admin;
    }

    public final void setJoined(int joined) {
        this.joined = joined;
    }

    public final void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public final void setStart(boolean start) {
        this.start = start;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setTurn(int turn) {
        this.turn = turn;
    }

    public final void setWhens(long whens) {
        this.whens = whens;
    }

    @Exclude
    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(new Pair("admin", admin), new Pair("start", start), new Pair("total", total), new Pair("turn", turn), new Pair("remaining", remaining), new Pair("joined", joined), new Pair("whens", whens));
    }
}
