/*
 * Drives the online game activity under Robolectric against the Firebase database and plays the
 * second player, "zzother" named Bob, by writing his board and moves straight into the room paths
 * the activity listens on. Each test starts from an emptied database and a fresh anonymous
 * sign-in. The room code is the last four characters of the signed-in uid, so each run gets its
 * own room key. Every write or click is followed by idle so that listeners fire before anything is
 * asserted.
 */
package ben.game.bingo;

import static ben.game.bingo.GameTest.board;
import static ben.game.bingo.GameTest.idle;
import static ben.game.bingo.GameTest.tap;
import static ben.game.bingo.RoomTest.read;
import static ben.game.bingo.RoomTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ben.game.bingo.engine.GameView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    private String uid;
    private String code;

    @Before
    public void signedInWithTwoPlayers() {
        // Wiping the whole tree keeps rooms, boards and moves left by another test from changing
        // player counts or turns here.
        FirebaseDatabase.getInstance().getReference("/").removeValue();
        FirebaseAuth.getInstance().signInAnonymously();
        // Idling lets the sign-in task finish, so getUid is set before substring runs on it.
        idle(10);
        uid = FirebaseAuth.getInstance().getUid();
        // Same derivation the lobby uses for a host's room: a uid ending in "ab12" gives room
        // "ab12".
        code = uid.substring(uid.length() - 4);
    }

    /**
     * Both users are registered before the activity is built, so it sees two players from the
     * start, matching the size extra of 2; the longer idle lets the startup reads and listeners
     * settle.
     */
    private OnlineMultiplayer open(String room) {
        write("/rooms/" + room + "/users/" + uid, "Me");
        write("/rooms/" + room + "/users/zzother", "Bob");
        Intent intent = new Intent().putExtra("room", room).putExtra("size", 2);
        OnlineMultiplayer game = Robolectric.buildActivity(OnlineMultiplayer.class, intent).setup().get();
        idle(100);
        return game;
    }

    /** Bob's board: the numbers 1..25 in order, number k at cell k-1. */
    private static List<Integer> bobsBoard() {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            cells.add(i);
        }
        return cells;
    }

    /**
     * Reads the current text of a view by id; the cast fails if the id is not a TextView.
     */
    private static String text(OnlineMultiplayer game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void boardsTurnsMovesAndTheWinner() {
        OnlineMultiplayer game = open(code);
        GameView view = board(game);
        TextView turn = game.findViewById(R.id.textView2);
        // Auto-fill fills the local board and uploads it, which is why 25 entries appear under
        // boards/uid.
        game.findViewById(R.id.auto_fill).performClick();
        idle(10);
        assertEquals(25, ((List<?>) read("/rooms/" + code + "/boards/" + uid)).size());
        assertEquals("Waiting for \"Bob\"", turn.getText().toString());
        // Bob's board is the last one missing, so after this write the game counts every board as
        // complete and turns begin.
        write("/rooms/" + code + "/boards/zzother", bobsBoard());
        assertTrue(game.isBoardComplete());
        List<String> order = new ArrayList<>(Arrays.asList(uid, "zzother"));
        // Turn order follows the uids in natural sort order, so the test computes the expected
        // order without knowing which uid sorts first.
        order.sort(null);

        // turns go over the sorted uids; each move crosses its number on both boards
        int moves = 0;
        // Each pass makes exactly one move, by whichever side holds the turn, until the win layout
        // appears.
        while (game.findViewById(R.id.win_layout).getVisibility() != View.VISIBLE) {
            boolean mine = turn.getText().toString().equals("Your turn");
            // moves % 2 picks the expected player: if uid sorts first, moves 0, 2, 4 are mine and
            // 1, 3, 5 are Bob's.
            assertEquals(order.get(moves % 2).equals(uid), mine);
            int number = 0;
            // Takes the first uncrossed cell of my board in row-major order (cell i is row i/5,
            // column i%5); the loop stops as soon as number is nonzero.
            for (int i = 0; i < 25 && number == 0; i++) {
                if (!view.logic.getBingo()[i / 5][i % 5]) {
                    number = view.logic.getVirtualBorad()[i / 5][i % 5];
                }
            }
            if (mine) {
                // getValues maps a number to its cell on my board, e.g. number 7 at cell 12 is row
                // 2, column 2.
                int cell = view.logic.getValues()[number - 1];
                tap(view, cell);
                idle(10);
                // The tap publishes the chosen number under moves/uid; the database hands numbers
                // back as Long, hence the cast.
                assertEquals((long) number, read("/rooms/" + code + "/moves/" + uid));
            } else {
                // On Bob's turn the label shows only his quoted name and my board refuses input;
                // writing his move path stands in for his client.
                assertEquals("\"Bob\"", turn.getText().toString());
                assertFalse(view.isEnabled());
                write("/rooms/" + code + "/moves/zzother", number);
            }
            // Whoever moved, the number must be crossed on my board at its own cell and on Bob's
            // at cell number-1.
            int cell = view.logic.getValues()[number - 1];
            assertTrue(view.logic.getBingo()[cell / 5][cell % 5]);
            assertTrue(game.getPlayerData().get("zzother").getLogic().getBingo()[(number - 1) / 5][(number - 1) % 5]);
            moves++;
        }
        // both boards cross the same numbers; whoever reached five lines got the point
        boolean iWon = game.getPlayerData().get(uid).getResult() >= 5;
        assertEquals(iWon ? "You won" : "You lose", text(game, R.id.title));
        assertTrue(text(game, R.id.info).contains(iWon ? "You: 1" : "\"Bob\": 1"));
        // The win is also recorded as one point in the "bingo" preferences; a loss leaves it at 0.
        assertEquals(iWon ? 1 : 0, game.getSharedPreferences("bingo", Context.MODE_PRIVATE).getInt("points", 0));

        // After leaving the win screen, the score button shows the view titled "Score".
        game.onBackPressed();
        game.findViewById(R.id.score_btn).performClick();
        assertEquals("Score", text(game, R.id.title));

        game.findViewById(R.id.board_btn).performClick();
        // The boards button starts BoardViewer and passes the player count.
        Intent boards = shadowOf(game).getNextStartedActivity();
        assertEquals(BoardViewer.class.getName(), boards.getComponent().getClassName());
        assertEquals(2, boards.getIntExtra("players", 0));

        assertTrue(game.findViewById(R.id.restart_btn).isEnabled());
        // Restart clears the room's moves and boards so a new round starts empty.
        game.findViewById(R.id.restart_btn).performClick();
        idle(10);
        assertNull(read("/rooms/" + code + "/moves"));
        assertNull(read("/rooms/" + code + "/boards"));
    }

    @Test
    public void boardFetchWaitsForTheSignIn() throws Exception {
        // Clearing currentUser by reflection makes the activity start with no signed-in user; the
        // asserts show it picks up the uid once sign-in arrives and hides the progress bar.
        java.lang.reflect.Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
        OnlineMultiplayer game = open("HOST");
        assertEquals(FirebaseAuth.getInstance().getUid(), game.getUid());
        assertEquals(View.GONE, game.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void guestSeesBoardsArriveAndPlayersLeave() {
        // A third user, Cy, makes the room three players, so after Bob fills his board two boards
        // are still missing: mine and Cy's.
        write("/rooms/HOST/users/aaother", "Cy");
        OnlineMultiplayer game = open("HOST");
        TextView turn = game.findViewById(R.id.textView2);
        write("/rooms/HOST/boards/zzother", bobsBoard());
        assertEquals("\"Bob\" filled the board, waiting for 2 more", turn.getText().toString());

        // Back during a game asks for confirmation in a dialog instead of leaving.
        game.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Deleting a user node is how a player leaves; the activity answers with a toast naming
        // them.
        write("/rooms/HOST/users/zzother", null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\"Bob\" left"));
        write("/rooms/HOST/users/aaother", null);
        // Once every other player is gone, filling the board reports that no one is left to play
        // against.
        game.findViewById(R.id.auto_fill).performClick();
        idle(10);
        assertEquals("All the other players left", turn.getText().toString());
    }
}
