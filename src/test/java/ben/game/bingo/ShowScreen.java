/*
 * Launches one activity by class name, lets its delayed work run, then prints every visible text
 * and the last toast and renders the window to an image file.
 */
package ben.game.bingo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: runs a screen (system property "show", FirstActivity by default) as the app
 * would, waits out its loading delay, prints the texts on screen (and the last toast) and saves a
 * PNG under target/, on a common phone screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowScreen {
    @Test
    public void show() throws Exception {
        // A bare name gets the app package prefixed, e.g. "FirstActivity" becomes
        // ben.game.bingo.FirstActivity; asSubclass throws if the class is not an Activity.
        String name = System.getProperty("show", "FirstActivity");
        Class<? extends Activity> screen =
                Class.forName(name.contains(".") ? name : "ben.game.bingo." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The real sleep covers work on other threads, and idleFor advances the main looper's
        // clock by three seconds so delayed posts run.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        print(root);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap takes the decor view's measured size, which follows the configured screen
        // qualifier.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + screen.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first and returns at the first view not shown, so hidden views and
     * their whole subtree print nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
