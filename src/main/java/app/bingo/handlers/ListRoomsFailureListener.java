package app.bingo.handlers;

import ben.game.bingo.RoomActivity;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The meaning of target depends on which interface is invoked. It is an activity for failures and
 * an EventStore for execute().
 */
public final class ListRoomsFailureListener implements OnFailureListener, SynchronizationGuard.CriticalSection {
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
    public Object execute() {
        EventStore source = (EventStore) this.target;
        return source.countEvents();
    }
}
