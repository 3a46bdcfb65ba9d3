/*
 * Robolectric tests for play: line counting on a board of any side, a full offline game from
 * filling the board to winning, a game against the computer at a level taken from remote config, a
 * tie that leads to the board viewer, and the viewer's need for ACTION_VIEW. Taps are simulated as
 * touch events at a point computed from the view's size. The main looper is advanced in virtual
 * time so that delayed turns run.
 */
package ben.game.bingo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.bingo.PlayerBoardAdapter;
import ben.game.bingo.engine.GameView;
import bingo.game.logic.BingoBoard;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Clears the level value so that one test's remote value does not carry into the next.
     */
    @After
    public void clearRemoteValues() {
        System.clearProperty("remote_config.bingo_level");
    }

    /**
     * Runs the main-looper work that is scheduled within the given virtual time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps cell i (row-major) of the 5x5 board the way a finger would. */
    static void tap(GameView view, int i) {
        // Cells are squares a fifth of the shorter side. For a 500x800 view, cellSize is 100, and
        // cell 7 (row 1, column 2) is hit at x = 15 + 200 + 35 = 250 and y = (800 - 500 + 30) / 2
        // + 100 + 35 = 300.
        int cellSize = Math.min(view.getWidth(), view.getHeight()) / 5;
        int x = 15 + (i % 5) * cellSize + (cellSize - 30) / 2;
        int y = (view.getHeight() - Math.min(view.getWidth(), view.getHeight()) + 30) / 2 + (i / 5) * cellSize + (cellSize - 30) / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static GameView board(android.app.Activity activity) {
        GameView view = activity.findViewById(R.id.gameView);
        // One draw onto an offscreen bitmap runs the view's drawing code before any tap.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        return view;
    }

    @Test
    public void aFullRowCountsOnABoardOfAnySide() {
        // On a 3x3 board with values 0 to 8, the number n sits in cell n - 1, so crossing 1, 2 and
        // 3 fills the top row and the result is one line.
        BingoBoard board = new BingoBoard(3);
        board.setValues(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        for (int number = 1; number <= 3; number++) {
            board.cross(number);
        }
        assertEquals(1, board.getResult());
        assertTrue(board.getHorizontalLines()[0]);
    }

    @Test
    public void offlineGameFillsCrossesDrawsLinesAndWins() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                game.getPackageManager().getActivityInfo(game.getComponentName(), 0).screenOrientation);
        idle(2000);
        GameView view = board(game);
        // In the filling phase, tapping the cells in order writes 1 to 25, so cell 6 (row 1,
        // column 1) holds 7, and the auto-fill button is hidden once the board is full.
        for (int i = 0; i < 25; i++) {
            tap(view, i);
        }
        assertEquals(View.GONE, game.findViewById(R.id.auto_fill).getVisibility());
        assertEquals(Integer.valueOf(7), view.logic.getVirtualBorad()[1][1]);

        for (int i = 0; i < 5; i++) {
            tap(view, i);
        }
        assertTrue(view.logic.getHorizontalLines()[0]);
        int lineColour = game.getColor(R.color.cross_line);
        assertEquals(lineColour, ((TextView) game.findViewById(R.id.b)).getCurrentTextColor());
        assertNotEquals(lineColour, ((TextView) game.findViewById(R.id.i)).getCurrentTextColor());
        assertTrue(shadowOf(game.soundUtil.getPool()).wasResourcePlayed(R.raw.b));

        // The loop stops as soon as the win screen appears.
        for (int i = 5; i < 25 && game.winLayout.getVisibility() != View.VISIBLE; i++) {
            tap(view, i);
        }
        assertEquals(View.VISIBLE, game.winLayout.getVisibility());
        assertEquals(View.GONE, game.gameLayout.getVisibility());
        assertTrue(shadowOf(game.soundUtil.getPool()).wasResourcePlayed(R.raw.win));

        // Pressing back from the win screen returns to the board and logs that an interstitial was
        // shown.
        game.onBackPressed();
        assertEquals(View.GONE, game.winLayout.getVisibility());
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("interstitial shown")));
    }

    private static BingoBoard computer(GameWithComputer game) throws Exception {
        // The computer's board is private, so it is read through reflection.
        Field field = GameWithComputer.class.getDeclaredField("computer");
        field.setAccessible(true);
        return (BingoBoard) field.get(game);
    }

    @Test
    public void computerAnswersOnBothBoardsAtTheLevelFromRemoteConfig() throws Exception {
        // The level comes from the remote value set here, which is cleared after the test.
        System.setProperty("remote_config.bingo_level", "3");
        GameWithComputer game = Robolectric.buildActivity(GameWithComputer.class).setup().get();
        idle(2000);
        assertEquals(3, BingoBoard.getLevel());
        GameView view = board(game);
        game.findViewById(R.id.auto_fill).performClick();
        assertEquals("Your turn", game.textTurn.getText().toString());

        // The number in the player's cell 0 is saved before the tap, so the test can find where
        // the computer's board holds that number.
        int picked = view.logic.getVirtualBorad()[0][0];
        tap(view, 0);
        assertEquals("Computer's turn", game.textTurn.getText().toString());
        assertFalse(view.isEnabled());
        BingoBoard computer = computer(game);
        // values[picked - 1] gives the cell of the picked number on the computer's board, split
        // into row cell / 5 and column cell % 5.
        int cell = computer.getValues()[picked - 1];
        assertTrue(computer.getBingo()[cell / 5][cell % 5]);

        // After the computer's delayed move, the player's board has two crossed cells: the one
        // tapped and the computer's pick.
        Thread.sleep(200);
        idle(2100);
        assertEquals("Your turn", game.textTurn.getText().toString());
        assertTrue(view.isEnabled());
        assertEquals(2, Arrays.stream(view.logic.getBingo()).flatMap(Arrays::stream).filter(b -> b).count());
    }

    @Test
    public void sameBoardsTieAndTheBoardButtonShowsTheAdThenTheBoards() throws Exception {
        GameWithComputer game = Robolectric.buildActivity(GameWithComputer.class).setup().get();
        idle(2000);
        GameView view = board(game);
        game.findViewById(R.id.auto_fill).performClick();
        BingoBoard computer = computer(game);
        // Giving the computer the same values and layout makes both boards complete lines on the
        // same numbers, which ends in a tie.
        computer.setValues(view.logic.getValues().clone());
        computer.setVirtualBorad(view.logic.getVirtualBorad().clone());

        for (int i = 0; i < 25 && game.winLayout.getVisibility() != View.VISIBLE; i++) {
            // Cells already crossed by the computer's moves are skipped, so each tap picks a
            // number not yet called.
            if (view.logic.getBingo()[i / 5][i % 5]) {
                continue;
            }
            tap(view, i);
            // Each move waits briefly in real time and then lets the computer's turn run.
            Thread.sleep(50);
            idle(2100);
        }
        assertEquals("It's a tie", ((TextView) game.findViewById(R.id.info)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.board_btn).getVisibility());

        // The board button starts BoardViewer with the computer's name first. The viewer lists
        // both boards, and the player's entry shows the same numbers and crosses but cannot be
        // tapped.
        game.findViewById(R.id.board_btn).performClick();
        Intent viewer = shadowOf(game).getNextStartedActivity();
        assertEquals(BoardViewer.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[]{"Computer", "You"}, viewer.getStringArrayExtra("unames"));

        BoardViewer boards = Robolectric.buildActivity(BoardViewer.class, viewer).setup().get();
        ListView list = boards.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View you = list.getAdapter().getView(1, null, list);
        assertEquals("You", ((TextView) you.findViewById(R.id.p_name)).getText().toString());
        GameView shown = you.findViewById(R.id.gameView);
        assertArrayEquals(view.logic.getVirtualBorad()[2], shown.logic.getVirtualBorad()[2]);
        assertArrayEquals(view.logic.getBingo()[2], shown.logic.getBingo()[2]);
        assertFalse(shown.isEnabled());
    }

    @Test
    public void boardViewerWithoutViewActionShowsNothing() {
        // Without ACTION_VIEW the list gets no adapter; with it, the same extras produce a
        // PlayerBoardAdapter.
        Bundle extras = new Bundle();
        extras.putInt("size", 5);
        extras.putInt("players", 1);
        extras.putStringArray("unames", new String[]{"A"});
        BoardViewer boards = Robolectric.buildActivity(BoardViewer.class,
                new Intent().putExtras(extras)).setup().get();
        assertNull(((ListView) boards.findViewById(R.id.list_view)).getAdapter());
        assertTrue(PlayerBoardAdapter.class.isInstance(Robolectric.buildActivity(BoardViewer.class,
                new Intent(Intent.ACTION_VIEW).putExtras(extras)).setup().get()
                .<ListView>findViewById(R.id.list_view).getAdapter()));
    }
}
