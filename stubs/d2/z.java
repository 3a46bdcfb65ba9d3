// Stand-in for a DataTransport internal (not served): the SQLite event store, with tables
// transport_contexts and events.
package d2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

public class z extends SQLiteOpenHelper implements d {
    public static final t1.a_2 x = new t1.a_2("proto");

    public z(Context context, String name) {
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

    public SQLiteDatabase h() {
        return getWritableDatabase();
    }

    /** The id of the stored transport context, or null when it isn't stored. */
    public Long i(SQLiteDatabase db, w1.p_2 context) {
        String extras = context.extras == null ? "" : Base64.encodeToString(context.extras, Base64.NO_WRAP);
        try (Cursor c = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?"
                + " AND IFNULL(extras, '') = ?", new String[]{context.backendName, String.valueOf(context.priority), extras})) {
            return c.moveToNext() ? c.getLong(0) : null;
        }
    }

    @Override
    public Object e() {
        try (Cursor c = h().rawQuery("SELECT COUNT(*) FROM events", null)) {
            c.moveToNext();
            return c.getInt(0);
        }
    }

    @Override
    public void f(Iterable<?> eventIds) {
        SQLiteDatabase db = h();
        for (Object id : eventIds) {
            db.delete("events", "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Work on the store's database. */
    public interface a_2 {
        Object a(Object db);
    }
}
