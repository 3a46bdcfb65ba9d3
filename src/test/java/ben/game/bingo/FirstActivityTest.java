/*
 * Robolectric tests for the start screen: the loading window giving way to the menu, the stored
 * points, the three game buttons, the new-version toast driven by a remote value, and the language
 * menu, whose choice is stored and applied to the next screen. Remote config values are set
 * through system properties and cleared after each test.
 */
package ben.game.bingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * Clears the version value so that one test's remote value does not carry into the next.
     */
    @After
    public void clearRemoteValues() {
        System.clearProperty("remote_config.version");
    }

    /**
     * Builds a started FirstActivity and waits until its loading has finished.
     */
    private static FirstActivity start() throws InterruptedException {
        return loaded(Robolectric.buildActivity(FirstActivity.class).setup().get());
    }

    private static FirstActivity loaded(FirstActivity activity) throws InterruptedException {
        // The real sleep gives work off the main looper time to finish; then two seconds of queued
        // main-thread work are run.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void menuShowsAfterLoadingWithStoredPointsAndOpensGames() throws Exception {
        // Seven points are stored before the activity is created, so the menu shows them once
        // loading ends.
        RuntimeEnvironment.getApplication().getSharedPreferences("bingo", Context.MODE_PRIVATE)
                .edit().putInt("points", 7).commit();
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_window).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main).getVisibility());
        loaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_window).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
        assertEquals("Points 7", ((TextView) activity.findViewById(R.id.point)).getText().toString());

        activity.findViewById(R.id.offline_btn).performClick();
        // The sound player is a private field, read through reflection to check that the click
        // sound was played.
        java.lang.reflect.Field sound = FirstActivity.class.getDeclaredField("sound");
        sound.setAccessible(true);
        assertTrue(shadowOf(((app.bingo.SoundManager) sound.get(activity)).getPool()).wasResourcePlayed(R.raw.click));
        assertEquals(Game.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.computer_btn).performClick();
        assertEquals(GameWithComputer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.online_btn).performClick();
        assertEquals(RoomActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newVersionToastOnlyAboveVersion22() throws Exception {
        // Version 22 shows no toast and 23 does, so the toast needs a version strictly above 22.
        System.setProperty("remote_config.version", "22");
        start();
        assertNull(ShadowToast.getLatestToast());
        System.setProperty("remote_config.version", "23");
        start();
        assertEquals("A new version is available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChoiceIsStoredAndTheScreenComesBackInIt() throws Exception {
        FirstActivity activity = start();
        activity.findViewById(R.id.language_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Before any choice is made, System default is the checked item.
        assertTrue(menu.findItem(R.id.system_default).isChecked());

        // Choosing Spanish stores es under lang, and a newly started activity shows its button in
        // Spanish with es checked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.es));
        assertEquals("es", activity.getSharedPreferences("bingo", Context.MODE_PRIVATE).getString("lang", null));
        FirstActivity spanish = start();
        assertEquals("Idioma", ((Button) spanish.findViewById(R.id.language_btn)).getText().toString());
        spanish.findViewById(R.id.language_btn).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.es).isChecked());

        // Choosing System default removes the lang key, and the next activity shows the default
        // text again.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.system_default));
        assertFalse(spanish.getSharedPreferences("bingo", Context.MODE_PRIVATE).contains("lang"));
        assertEquals("Language", ((Button) start().findViewById(R.id.language_btn)).getText().toString());
    }
}
