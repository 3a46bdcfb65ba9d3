package app.bingo.handlers;

import ben.game.bingo.RoomActivity;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The meaning of target depends on which interface is invoked. It is an activity for failures and
 * a d2.d for c().
 */
public final class ListRoomsFailureListener implements OnFailureListener, e2.b_2.a_2 {
    public final Object target;

    @Override
    public void onFailure(Exception exception) {
        RoomActivity activity = (RoomActivity) this.target;
        RoomLobby.LobbyCompanion.onRoomsError(activity, exception);
    }

    public ListRoomsFailureListener(Object target) {
        this.target = target;
    }

    @Override
    public Object c() {
        d2.d source = (d2.d) this.target;
        return source.e();
    }
}
