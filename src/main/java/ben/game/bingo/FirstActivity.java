/*
 * Runs the start screen. It shows a loading view for about a second, then reveals the main layout
 * and slides four buttons in. Three of the buttons open game activities. The language button opens
 * a popup that saves the chosen language code in the "bingo" preferences and recreates the
 * activity when LanguageHelper reports a change, and onResume shows the stored point total.
 */
package ben.game.bingo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bingo.LanguageHelper;
import app.bingo.PreferenceKeys;
import app.bingo.RemoteConfigHelper;
import app.bingo.SoundManager;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {
    private Button langBtn, onlineBtn, offlineBtn, computer;
    /**
     * Set to true once startAnimation has started the slide-in.
     */
    private boolean anim;
    private SoundManager sound;

    /**
     * A new popup is built on each tap, with the item matching the stored language checked; an
     * unknown or absent code checks the system-default item.
     */
    private void setupMenu() {
        PopupMenu menu = new PopupMenu(this,langBtn);
        //Inflating the Popup using xml file
        menu.getMenuInflater()
                .inflate(R.menu.language_selector, menu.getMenu());
        SharedPreferences preferences = getSharedPreferences("bingo", MODE_PRIVATE);
        String language = preferences.getString(PreferenceKeys.language,"none");
        // A stored null is treated like "none" and falls to the default case.
        switch (language != null ? language : "none"){
            case "ml":
                menu.getMenu().findItem(R.id.malayalam).setChecked(true);
                break;
            case "hi":
                menu.getMenu().findItem(R.id.hi).setChecked(true);
                break;
            case "es":
                menu.getMenu().findItem(R.id.es).setChecked(true);
                break;
            case "zh":
                menu.getMenu().findItem(R.id.zh).setChecked(true);
                break;
            default:
                menu.getMenu().findItem(R.id.system_default).setChecked(true);
        }
        FirstActivity activity = this;
        //registering popup with OnMenuItemClickListener
        menu.setOnMenuItemClickListener(item -> {
            SharedPreferences.Editor editor = preferences.edit();
            switch (item.getItemId()){
                case R.id.malayalam:
                    editor.putString(PreferenceKeys.language,"ml");
                    break;
                case R.id.hi:
                    editor.putString(PreferenceKeys.language,"hi");
                    break;
                case R.id.es:
                    editor.putString(PreferenceKeys.language,"es");
                    break;
                case R.id.zh:
                    editor.putString(PreferenceKeys.language,"zh");
                    break;
                default:
                    if(preferences.contains(PreferenceKeys.language))
                        editor.remove(PreferenceKeys.language);
            }
            // commit writes synchronously, so the new value is already stored when checkForChange
            // runs on the next line.
            editor.commit();
            if(LanguageHelper.checkForChange(activity))
                activity.recreate();
            return true;
        });
        menu.show();
    }

    /**
     * Each button slides from 800 px to the right back to its place, with durations of 800, 1100,
     * 1400 and 1700 ms, so they arrive in this order: language, computer, offline, online.
     */
    private void startAnimation() {
        ObjectAnimator lanb = ObjectAnimator.ofFloat(langBtn, "translationX", 800F, 0F);
        lanb.setDuration(800);
        lanb.start();
        ObjectAnimator runb1 = ObjectAnimator.ofFloat(computer, "translationX", 800F, 0F);
        runb1.setDuration(1100);
        runb1.start();
        ObjectAnimator runb = ObjectAnimator.ofFloat(offlineBtn, "translationX", 800F, 0F);
        runb.setDuration(1400);
        runb.start();
        ObjectAnimator llinfo = ObjectAnimator.ofFloat(onlineBtn, "translationX", 800F, 0F);
        llinfo.setDuration(1700);
        llinfo.start();
        anim = true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.setupLang(newBase));
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the id is checked, so it also plays for views with no
        // mapped action.
        sound.click(0.5F);
        Integer view=v==null?null:v.getId();
        if (view == null) {
            return;
        }
        Intent intent = null;
        // Unmatched ids leave intent null, and the method returns without starting anything.
        if (view == R.id.computer_btn) {
            intent = new Intent(FirstActivity.this, GameWithComputer.class);
        } else if (view == R.id.offline_btn) {
            intent = new Intent(FirstActivity.this, Game.class);
        } else if (view == R.id.online_btn) {
            intent = new Intent(FirstActivity.this, RoomActivity.class);
        }
        if (intent == null) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Language setup runs before super.onCreate and before the layout is inflated.
        LanguageHelper.setupLang(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startscreen);
        onlineBtn = findViewById(R.id.online_btn);
        offlineBtn = findViewById(R.id.offline_btn);
        computer = findViewById(R.id.computer_btn);
        langBtn = findViewById(R.id.language_btn);

        onlineBtn.setOnClickListener(this);
        offlineBtn.setOnClickListener(this);
        computer.setOnClickListener(this);
        langBtn.setOnClickListener(v -> {
            setupMenu();
        });
        sound = new SoundManager(this);
        FirstActivity activity = this;
        // Show the main screen after a short loading delay
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                offlineBtn.post(() -> {
                    activity.findViewById(R.id.loading_window).setVisibility(View.GONE);
                    activity.findViewById(R.id.main).setVisibility(View.VISIBLE);
                    activity.startAnimation();
                });
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }).start();
        RemoteConfigHelper.INSTANCE.remoteConfig(this,false, R.string.new_version);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points default to 0, and reading them in onResume refreshes the total when the player
        // returns from a game.
        int points = getSharedPreferences("bingo", MODE_PRIVATE).getInt("points", 0);
        ((TextView) findViewById(R.id.point)).setText(getText(R.string.point) + " " + points);
    }
}
