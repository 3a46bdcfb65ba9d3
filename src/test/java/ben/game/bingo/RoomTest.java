/*
 * Tests the room lobby: hosting a room, joining by code, finding open rooms, and kicking or losing
 * players. A room lives in two places: /roomMeta/<code> holds admin, total, joined, remaining,
 * start and turn, and /rooms/<code>/users maps each uid to a display name. Other clients are
 * simulated with direct database writes. The read and write helpers block on idle and are reused
 * by OnlineGameTest.
 */
package ben.game.bingo;

import static ben.game.bingo.GameTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.bingo.handlers.RoomLobby;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private final FirebaseDatabase db = FirebaseDatabase.getInstance();

    @Before
    public void emptyDatabase() {
        // Clearing the tree keeps rooms from another test out of join lookups and the find list.
        db.getReference("/").removeValue();
        idle(10);
    }

    /**
     * A one-element array carries the snapshot out of the lambda, which cannot assign a local;
     * idle lets the success listener run. Values come back as Long for numbers and Map for
     * objects, with null for a missing path.
     */
    static Object read(String path) {
        DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).get().addOnSuccessListener(s -> out[0] = s);
        idle(10);
        return out[0].getValue();
    }

    /**
     * Idling after setValue lets every listener react before the caller asserts; writing null
     * deletes the node, which the tests use for players leaving or being kicked.
     */
    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle(10);
    }

    /** What another player's client writes when it opens a room. */
    static void room(String code, String admin, int total, int joined) {
        Map<String, Object> meta = new HashMap<>();
        meta.put("admin", admin);
        meta.put("total", total);
        meta.put("joined", joined);
        meta.put("remaining", total - joined);
        meta.put("start", false);
        meta.put("turn", 0);
        write("/roomMeta/" + code, meta);
        write("/rooms/" + code + "/users/" + admin, "Host " + code);
    }

    /**
     * Builds a fresh row view from the adapter and reads one TextView in it, so rows can be
     * checked without laying out the list.
     */
    private static String row(ListAdapter adapter, int i, int id) {
        return ((TextView) adapter.getView(i, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void hostOpensARoomGuestsJoinAndAreKicked() {
        // The controller is kept so the test can pause, resume and destroy the host later.
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class).setup();
        RoomActivity host = controller.get();
        // A name of only spaces is rejected and an error is set on the field.
        host.etxtName.setText("  ");
        host.findViewById(R.id.btn_host).performClick();
        assertNotNull(host.etxtName.getError());
        host.etxtName.setText("Ann");
        host.findViewById(R.id.btn_host).performClick();
        assertEquals(View.VISIBLE, host.layout.getVisibility());
        assertEquals(2, host.numPlayerPicker.getMinValue());
        assertEquals(10, host.numPlayerPicker.getMaxValue());
        host.numPlayerPicker.setValue(3);
        host.startHost.performClick();
        idle(100);

        // The room code is the last four characters of the host's uid.
        String uid = FirebaseAuth.getInstance().getUid();
        String code = uid.substring(uid.length() - 4);
        assertEquals(code, host.roomTxt.getText().toString());
        Map<?, ?> meta = (Map<?, ?>) read("/roomMeta/" + code);
        assertEquals(uid, meta.get("admin"));
        assertEquals(3L, meta.get("total"));
        assertEquals(1L, meta.get("joined"));
        assertEquals(2L, meta.get("remaining"));
        assertEquals(false, meta.get("start"));
        Button start = host.findViewById(R.id.btn_start_game);
        assertEquals("Start ( 1/3 )", start.getText().toString());
        // With only the host joined, starting is refused: the minimum is two players.
        start.performClick();
        assertEquals("At least 2 players are needed", ShadowToast.getTextOfLatestToast());

        // A guest joining raises joined to 2 and lowers remaining to 1, and the start button shows
        // the new count.
        write("/rooms/" + code + "/users/guest1", "Bob");
        assertEquals("Start ( 2/3 )", start.getText().toString());
        assertEquals(2L, read("/roomMeta/" + code + "/joined"));
        assertEquals(1L, read("/roomMeta/" + code + "/remaining"));
        ListAdapter list = host.playerList.getAdapter();
        // Row order is not fixed, so Bob's row is located by name; the host's own row has its kick
        // button disabled.
        int bob = row(list, 0, R.id.uname).equals("Bob") ? 0 : 1;
        assertFalse(list.getView(1 - bob, null, null).findViewById(R.id.kickbtn).isEnabled());
        // Kicking deletes the guest's user node and restores the counts to 1 joined and 2
        // remaining.
        list.getView(bob, null, null).findViewById(R.id.kickbtn).performClick();
        idle(10);
        assertNull(read("/rooms/" + code + "/users/guest1"));
        assertEquals(1L, read("/roomMeta/" + code + "/joined"));
        assertEquals(2L, read("/roomMeta/" + code + "/remaining"));
        assertEquals("Start ( 1/3 )", start.getText().toString());
        write("/rooms/" + code + "/users/guest2", "Cy");
        // Cy joins and leaves while the activity is paused; after resume the button still reads
        // 1/3, so the count matches the users actually present.
        controller.pause();
        write("/rooms/" + code + "/users/guest2", null);
        controller.resume();
        idle(10);
        assertEquals("Start ( 1/3 )", start.getText().toString());

        // Tapping the room code opens a share chooser.
        host.roomTxt.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());
        // Destroying the host's activity deletes both the room and its meta.
        controller.pause().stop().destroy();
        idle(10);
        assertNull(read("/rooms/" + code));
        assertNull(read("/roomMeta/" + code));
    }

    @Test
    public void guestJoinsByCodeAndStartsWithTheHost() {
        // R1 holds two players with the host already in, leaving one seat.
        room("R1", "hostuid", 2, 1);
        RoomActivity guest = Robolectric.buildActivity(RoomActivity.class).setup().get();
        EditText code = guest.findViewById(R.id.room_code_edt);
        // Joining with an empty code sets an error on the code field.
        guest.join.performClick();
        assertNotNull(code.getError());
        code.setText("NOPE");
        // The join button is disabled while the lookup runs and enabled again after the "No such
        // room" toast.
        guest.join.performClick();
        assertFalse(guest.join.isEnabled());
        idle(100);
        assertEquals("No such room", ShadowToast.getTextOfLatestToast());
        assertTrue(guest.join.isEnabled());

        code.setText("R1");
        guest.etxtName.setText("Bob");
        // Joining writes the guest's name, lists host and guest, and leaves the start button
        // disabled for anyone but the admin.
        guest.join.performClick();
        idle(100);
        assertEquals("Bob", read("/rooms/R1/users/" + guest.getUid()));
        assertEquals(2, guest.playerList.getAdapter().getCount());
        assertFalse(guest.findViewById(R.id.btn_start_game).isEnabled());

        // Setting start in the meta launches the game with the room code and the room's total as
        // size, and finishes the lobby.
        write("/roomMeta/R1/start", true);
        Intent game = shadowOf(guest).getNextStartedActivity();
        assertEquals(OnlineMultiplayer.class.getName(), game.getComponent().getClassName());
        assertEquals("R1", game.getStringExtra("room"));
        assertEquals(2, game.getIntExtra("size", 0));
        assertTrue(guest.isFinishing());

        room("R3", "hostuid", 3, 1);
        ActivityController<RoomActivity> left = Robolectric.buildActivity(RoomActivity.class).setup();
        ((EditText) left.get().findViewById(R.id.room_code_edt)).setText("R3");
        left.get().join.performClick();
        idle(100);
        // A guest destroyed before the start flag is set launches nothing when it is set later.
        left.pause().stop().destroy();
        write("/roomMeta/R3/start", true);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // joined equal to total means no seats, so the guest is told and the lobby finishes.
        room("R2", "hostuid", 2, 2);
        RoomActivity late = Robolectric.buildActivity(RoomActivity.class).setup().get();
        ((EditText) late.findViewById(R.id.room_code_edt)).setText("R2");
        late.join.performClick();
        idle(100);
        assertEquals("The room is full", ShadowToast.getTextOfLatestToast());
        assertTrue(late.isFinishing());
    }

    @Test
    public void findListsOpenRoomsByRemainingAndJoinsOne() {
        // Three open rooms with totals 4, 2 and 14, each with one player.
        room("AAAA", "a", 4, 1);
        room("BBBB", "b", 2, 1);
        room("CCCC", "c", 14, 1);
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        // The find button is hidden, so the test calls the lobby's find directly.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_find_room).getVisibility());
        activity.etxtName.setText("");
        RoomLobby.Companion.find(activity);
        assertNotNull(activity.etxtName.getError());

        activity.etxtName.setText("Cat");
        RoomLobby.Companion.find(activity);
        idle(100);
        ListAdapter rooms = activity.playerList.getAdapter();
        // Only two rooms are listed, CCCC (total 14) is not, and the order is by remaining seats
        // ascending: BBBB with 1 before AAAA with 3.
        assertEquals(2, rooms.getCount());
        assertEquals("BBBB: 1/2", row(rooms, 0, R.id.uname));
        assertEquals("AAAA: 1/4", row(rooms, 1, R.id.uname));
        assertEquals("Join", ((Button) rooms.getView(0, null, null).findViewById(R.id.kickbtn)).getText().toString());

        // In the room list the row button reads "Join"; clicking AAAA's row joins it under the
        // entered name.
        rooms.getView(1, null, null).findViewById(R.id.kickbtn).performClick();
        idle(100);
        assertEquals("Cat", read("/rooms/AAAA/users/" + activity.getUid()));
        assertEquals("AAAA", activity.roomTxt.getText().toString());
        write("/roomMeta/AAAA/start", true);
        assertEquals("AAAA", shadowOf(activity).getNextStartedActivity().getStringExtra("room"));
    }
}
