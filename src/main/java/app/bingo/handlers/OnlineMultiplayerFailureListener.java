/*
 * Forwards a failed task's exception to OnlineMultiplayer.handleFailure, together with the
 * multiplayer instance held as target.
 */
package app.bingo.handlers;

import ben.game.bingo.OnlineMultiplayer;

import com.google.android.gms.tasks.OnFailureListener;

public final class OnlineMultiplayerFailureListener implements OnFailureListener {
    public final Object target;

    @Override
    public void onFailure(Exception exception) {
        OnlineMultiplayer multiplayer = (OnlineMultiplayer) this.target;
        OnlineMultiplayer.handleFailure(multiplayer, exception);
    }

    public OnlineMultiplayerFailureListener(Object target) {
        this.target = target;
    }
}
