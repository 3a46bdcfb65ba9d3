/*
 * Pairs two unrelated callbacks on one target and argument. apply() answers whether the event
 * store holds at least one event for a transport context. onKick turns a tapped row of the room
 * list into a join through RoomLobby.
 */
package app.bingo.handlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ben.game.bingo.RoomActivity;

import app.bingo.PlayerListAdapter;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.List;

/**
 * In apply(), target is the store and argument the transport context. In onKick, they are the sorted
 * room list and the activity.
 */
public final class KickPlayerHandler implements PlayerListAdapter.OnKickListener, SQLiteEventStore.Function {
    public final Object target;
    public final Object argument;

    @Override
    public Object apply(Object o) {
        SQLiteEventStore store = (SQLiteEventStore) this.target;
        TransportContext transportContext = (TransportContext) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) o;
        Encoding constant = SQLiteEventStore.PROTOBUF_ENCODING;
        Long contextId = store.getTransportContextId(database, transportContext);
        Boolean hasEvents;
        // A context with no stored id cannot have events, so no query runs and the answer is
        // false.
        if (contextId == null) {
            hasEvents = Boolean.FALSE;
        } else {
            Cursor cursor = store.getDb()
                    .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
            try {
                // moveToNext is true exactly when a row exists, and the finally block closes the
                // cursor even if reading throws.
                hasEvents = cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }
        return hasEvents;
    }

    @Override
    public void onKick(int i) {
        List list = (List) this.target;
        RoomActivity activity = (RoomActivity) this.argument;
        // The index i selects from the same sorted list the adapter's rows were built from.
        RoomLobby.LobbyCompanion.onKick(list, activity, i);
    }

    public KickPlayerHandler(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }
}
