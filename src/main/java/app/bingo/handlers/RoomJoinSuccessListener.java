package app.bingo.handlers;

import ben.game.bingo.RoomActivity;

import c2.m_2;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * As a success listener, target is the activity and argument the room name. For c(), target is an
 * m_2 and argument an Iterable.
 */
public final class RoomJoinSuccessListener implements OnSuccessListener, e2.b_2.a_2 {
    public final Object target;
    public final Object argument;

    @Override
    public void onSuccess(Object result) {
        RoomActivity roomActivity = (RoomActivity) this.target;
        String str = (String) this.argument;
        // The success result is cast to Void, so the task must produce no value.
        RoomActivity.onCommitHostSuccess(roomActivity, str, (Void) result);
    }

    public RoomJoinSuccessListener(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object c() {
        m_2 manager = (m_2) this.target;
        Iterable iterable = (Iterable) this.argument;
        manager.c.f(iterable);
        // The value is discarded, and only the side effect of manager.c.f matters.
        return null;
    }
}
