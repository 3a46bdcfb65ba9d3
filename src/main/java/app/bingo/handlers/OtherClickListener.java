/*
 * Routes a secondary click to onSecondaryClick of the activity given at construction, choosing the
 * activity's class by an integer type.
 */
package app.bingo.handlers;

import android.view.View;

import ben.game.bingo.GameWithComputer;
import ben.game.bingo.RoomActivity;

public final class OtherClickListener implements View.OnClickListener{
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;

    @Override
    public void onClick(View view) {
        // Type 0 expects a GameWithComputer and any other type expects a RoomActivity; a wrong
        // activity makes the cast throw ClassCastException.
        switch (this.type) {
            case 0:
                GameWithComputer computer = (GameWithComputer) this.activity;
                GameWithComputer.onSecondaryClick(computer, view);
                return;
            default:
                RoomActivity roomActivity = (RoomActivity) this.activity;
                RoomActivity.onSecondaryClick(roomActivity, view);
                return;
        }
    }

    public OtherClickListener(androidx.appcompat.app.AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
