package app.bingo.handlers;

import ben.game.bingo.RoomActivity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * As a success listener, target is the activity and argument the room code. For execute(), target is an
 * Uploader and argument an Iterable.
 */
public final class RoomJoinSuccessListener implements OnSuccessListener, SynchronizationGuard.CriticalSection {
    public final Object target;
    public final Object argument;

    @Override
    public void onSuccess(Object result) {
        RoomActivity roomActivity = (RoomActivity) this.target;
        String code = (String) this.argument;
        // The success result is cast to Void, so the task must produce no value.
        RoomActivity.onCommitHostSuccess(roomActivity, code, (Void) result);
    }

    public RoomJoinSuccessListener(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object execute() {
        Uploader manager = (Uploader) this.target;
        Iterable iterable = (Iterable) this.argument;
        manager.eventStore.recordSuccess(iterable);
        // The value is discarded, and only the side effect of recordSuccess matters.
        return null;
    }
}
