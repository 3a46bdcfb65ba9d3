package app.bingo.handlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ben.game.bingo.RoomActivity;

import app.bingo.PlayerListAdapter;

import d2.z;

import java.util.List;

/**
 * In a(), target is the store and argument the transport context. In onKick, they are the sorted
 * room list and the activity.
 */
public final class KickPlayerHandler implements PlayerListAdapter.OnKickListener, z.a_2 {
    public final Object target;
    public final Object argument;

    @Override
    public Object a(Object o) {
        z store = (z) this.target;
        w1.p_2 transportContext = (w1.p_2) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) o;
        t1.a_2 constant = z.x;
        Long contextId = store.i(database, transportContext);
        Boolean hasEvents;
        // With no stored context id, there can be no events, so false is returned without a query.
        if (contextId == null) {
            hasEvents = Boolean.FALSE;
        } else {
            Cursor cursor = store.h()
                    .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
            try {
                hasEvents = cursor.moveToNext();
            } finally {
                // The cursor is closed even if moveToNext throws.
                cursor.close();
            }
        }
        return hasEvents;
    }

    @Override
    public void onKick(int i) {
        List list = (List) this.target;
        RoomActivity activity = (RoomActivity) this.argument;
        RoomLobby.LobbyCompanion.onKick(list, activity, i);
    }

    public KickPlayerHandler(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }
}
