// Stand-in for a DataTransport internal (not served): the SQLite event store, with tables
// transport_contexts and events.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;

public class SQLiteEventStore extends SQLiteOpenHelper implements EventStore {
    public static final Encoding PROTOBUF_ENCODING = new Encoding("proto");

    public SQLiteEventStore(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " payload BLOB NOT NULL, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    /** The id of the stored transport context, or null when it isn't stored. */
    public Long getTransportContextId(SQLiteDatabase db, TransportContext context) {
        String extras = context.extras == null ? "" : Base64.encodeToString(context.extras, Base64.NO_WRAP);
        try (Cursor c = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?"
                + " AND IFNULL(extras, '') = ?", new String[]{context.backendName, String.valueOf(context.priority), extras})) {
            return c.moveToNext() ? c.getLong(0) : null;
        }
    }

    @Override
    public Object countEvents() {
        try (Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM events", null)) {
            c.moveToNext();
            return c.getInt(0);
        }
    }

    @Override
    public void recordSuccess(Iterable<?> eventIds) {
        SQLiteDatabase db = getDb();
        for (Object id : eventIds) {
            db.delete("events", "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Work on the store's database. */
    public interface Function {
        Object apply(Object db);
    }
}
