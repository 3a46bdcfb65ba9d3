/*
 * Drives the join-room screen of RoomActivity against Firebase. find checks the player name,
 * switches the layout to the room list, signs the user in anonymously if needed, and queries room
 * metadata through listRooms. The handler classes carry the asynchronous results back into the
 * static methods here. A snapshot becomes a sorted list of joinable rooms with a join button per
 * row, a tapped row joins that room, and auth or query errors show a toast. The sorted entry list
 * is shared by the adapter rows and the kick handler, so a row's position is also its index in
 * that list.
 */
package app.bingo.handlers;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ben.game.bingo.R;
import ben.game.bingo.RoomActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.bingo.PlayerEntry;
import app.bingo.PlayerListAdapter;
import app.bingo.RoomState;

public final class RoomLobby {
    /**
     * Single instance through which callers reach the lobby logic; the null marker only selects
     * the delegating constructor.
     */
    public static final LobbyCompanion Companion = new LobbyCompanion(null);

    public static final class LobbyCompanion {

        private LobbyCompanion() {
        }

        // Queries "/roomMeta/" ordered by the "remaining" child, limited to the last 10 entries.
        private final void listRooms(final RoomActivity act) {
            DatabaseReference roomMeta = FirebaseDatabase.getInstance().getReference("/roomMeta/");
            // Firebase orders ascending by "remaining", so limitToLast(10) keeps the ten rooms
            // with the largest remaining counts. Results return through onRoomsSnapshot and
            // onRoomsError.
            roomMeta.orderByChild("remaining").limitToLast(10).get().addOnSuccessListener(new CrashReportEnqueueHandler(act))
                    .addOnFailureListener(new ListRoomsFailureListener(act));
        }

        public final void find(final RoomActivity act) {
            Intrinsics.checkNotNullParameter(act, "act");
            // Proceeds only when the name, after trim, is non-empty. Otherwise the name field shows
            // an error and the layout is left as it is.
            if (StringsKt.trim((CharSequence) act.getEtxtName().getText().toString()).toString().length() > 0) {
                // While rooms load, the list area and its loading text are shown, and the
                // player-count picker, the other layout and the host button are hidden.
                act.getLayout().setVisibility(View.VISIBLE);
                act.getNumPlayerPicker().setVisibility(View.GONE);
                act.getLoadingText().setText(R.string.loading);
                act.getNlayout().setVisibility(View.GONE);
                act.getStartHost().setVisibility(View.GONE);
                act.getPlayerList().setVisibility(View.VISIBLE);
                // This query runs before the sign-in state is checked; both branches below call
                // listRooms again once a uid is known.
                listRooms(act);
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                if (firebaseAuth.getCurrentUser() == null) {
                    // The activity-scoped overload drops the listener when the activity stops, and
                    // completion reaches authComplete through FetchCompleteHandler.
                    firebaseAuth.signInAnonymously().addOnCompleteListener(act, new FetchCompleteHandler(act, firebaseAuth));
                } else if (firebaseAuth.getUid() != null) {
                    act.setUid(firebaseAuth.getUid());
                    listRooms(act);
                }
            } else {
                act.getEtxtName().setError(act.getString(R.string.fill));
            }
        }

        private static final void authComplete(RoomActivity activity,
                                               FirebaseAuth auth,
                                               Task task) {
            Intrinsics.checkNotNullParameter(activity, "$act");
            Intrinsics.checkNotNullParameter(auth, "$auth");
            Intrinsics.checkNotNullParameter(task, "task");
            // On success the uid is stored before rooms are listed; on failure the user sees a
            // toast and the activity finishes.
            if (task.isSuccessful()) {
                activity.setUid(auth.getUid());
                Companion.listRooms(activity);
            } else {
                Toast.makeText(activity, "Error authentication failed.", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }

        /**
         * Public entry used by FetchCompleteHandler.
         */
        public static void onAuthComplete(RoomActivity activity, FirebaseAuth auth, Task task) {
            authComplete(activity, auth, task);
        }

        private static final void handleRoomsSnapshot(RoomActivity activity,
                                                      DataSnapshot snapshot) {
            Intrinsics.checkNotNullParameter(activity, "$act");
            String val = "Got value " + snapshot.getValue();
            Log.i("firebase", val);
            if (snapshot.exists()) {
                // GenericTypeIndicator lets the database deserialize the children into a map from
                // room key to RoomState.
                HashMap<String, RoomState> entries =
                        (HashMap<String, RoomState>)
                                snapshot.getValue(new GenericTypeIndicator<HashMap<String, RoomState>>() {
                                });
                if (entries != null) {
                    ArrayList<PlayerEntry> playerEntries = new ArrayList<>();
                    Set<Map.Entry<String, RoomState>> entrySet = entries.entrySet();
                    for (Map.Entry<String, RoomState> roomJoined : entrySet) {
                        // Rooms with more than 12 remaining are dropped: a room with remaining 13
                        // is skipped and one with 12 is kept.
                        if (!(roomJoined.getValue().getRemaining() > 12)) {
                            playerEntries.add(new PlayerEntry(roomJoined.getKey(),roomJoined.getValue()));
                        }
                    }
                    // A HashMap has no order, so entries are sorted again by remaining, ascending.
                    // For example, rooms with remaining 3, 1, 2 are listed as 1, 2, 3.
                    List<PlayerEntry> sortedRemaining = CollectionsKt.sortedWith(playerEntries, new Comparator<PlayerEntry>() {
                        @Override
                        public int compare(PlayerEntry first, PlayerEntry second) {
                            Integer firstRemaining;
                            if (first == null) {
                                firstRemaining = null;
                            } else {
                                RoomState firstRoom = (RoomState) first.getValue();
                                firstRemaining = firstRoom == null?null:firstRoom.getRemaining();
                            }
                            Integer secondRemaining;
                            if (second == null) {
                                secondRemaining = null;
                            } else {
                                RoomState secondRoom = (RoomState) second.getValue();
                                secondRemaining = secondRoom == null?null:secondRoom.getRemaining();
                            }
                            // Entries are ordered by their remaining count, with nulls passed
                            // through to compareValues.
                            return ComparisonsKt.compareValues(firstRemaining, secondRemaining);
                        }
                    });
                    // The label array is sized to the filtered list, which has the same length as
                    // sortedRemaining, so index i lines up across label, adapter row and entry.
                    String[] rooms = new String[playerEntries.size()];
                    Arrays.fill(rooms, "");
                    for (int i = 0, sortedSize = sortedRemaining.size(); i < sortedSize; i++) {
                        // Example: a room keyed K with total 4 and remaining 1 becomes "K: 3/4"; a
                        // null entry or room prints "null" in those places.
                        PlayerEntry pair = sortedRemaining.get(i);
                        RoomState room = pair == null ? null : (RoomState) pair.getValue();
                        // Shows joined players out of the room's total.
                        rooms[i] = (pair == null ? null : pair.getKey())
                                + ": "
                                + (room == null ? null : room.getTotal() - room.getRemaining()) + '/'
                                + (room == null ? null : room.getTotal());

                    }
                    activity.getLoadingText().setVisibility(View.GONE);
                    PlayerListAdapter adapter = new PlayerListAdapter(activity, rooms, true,
                            -1, R.string.join);
                    // Passing sortedRemaining lets the row listener map a tapped position back to
                    // its room key.
                    adapter.setKickListener((PlayerListAdapter.OnKickListener)
                            new KickPlayerHandler(sortedRemaining, activity));

                    activity.getPlayerList().setAdapter(adapter);
                }
                // The rooms heading is set whenever the snapshot exists, even if the map
                // deserialized to null.
                activity.getRoomTxt().setText(R.string.rooms);
            } else {
                // With no rooms at all, the join button is re-enabled so the user can try again.
                Toast.makeText(activity, R.string.no_room, Toast.LENGTH_SHORT).show();
                activity.getJoin().setEnabled(true);
            }
        }

        public static void onRoomsSnapshot(RoomActivity activity, DataSnapshot snapshot) {
            handleRoomsSnapshot(activity, snapshot);
        }

        private static final void handleKick(List sortedRemaining, RoomActivity activity, int i) {
            Intrinsics.checkNotNullParameter(sortedRemaining, "$sortedRemaining");
            Intrinsics.checkNotNullParameter(activity, "$act");
            // i must be a valid index into sortedRemaining, otherwise get throws
            // IndexOutOfBoundsException.
            PlayerEntry pair = (PlayerEntry) ((List<Object>) sortedRemaining).get(i);
            if(pair!=null){
                String key=(String)pair.getKey();
                if(key!=null){
                    // The join starts only when both the entry and its key are non-null.
                    activity.joinAndCommit(key);
                }
            }
            // Clearing the list and showing the loading text happen on every tap, even when no
            // join starts.
            activity.getPlayerList().setAdapter(null);
            activity.getLoadingText().setVisibility(View.VISIBLE);
        }

        public static void onKick(List sortedRemaining, RoomActivity activity, int i) {
            handleKick(sortedRemaining, activity, i);
        }

        private static final void handleRoomsError(RoomActivity activity,
                                                   Exception it) {
            Intrinsics.checkNotNullParameter(activity, "$act");
            Intrinsics.checkNotNullParameter(it, "it");
            Log.e("firebase", "Error getting data", it);
            // The toast shows the exception message, and the join button is re-enabled for another
            // attempt.
            Toast.makeText(activity, "Error " + it.getMessage(), Toast.LENGTH_SHORT).show();
            activity.getJoin().setEnabled(true);
        }

        public static void onRoomsError(RoomActivity activity, Exception error) {
            handleRoomsError(activity, error);
        }

        /**
         * Delegates to the private constructor; the marker argument is ignored.
         */
        public LobbyCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }
}
