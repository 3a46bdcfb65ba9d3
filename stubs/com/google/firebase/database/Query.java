// Part of the Realtime Database stand-in: a location read as a whole, optionally ordered by a
// child's value and cut to the last n children.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final int limitToLast;

    Query(FirebaseDatabase db, List<String> path, String orderBy, int limitToLast) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, orderBy, limit);
    }

    public Task<DataSnapshot> get() {
        Object node = db.read(path);
        if (orderBy != null || limitToLast > 0) {
            // Children keep insertion order, not the real database's key order, so limitToLast
            // alone keeps the latest inserted children.
            List<Map.Entry<String, Object>> children = new ArrayList<>(Tree.children(node).entrySet());
            if (orderBy != null) {
                List<String> key = Tree.split(orderBy);
                // Only numbers compare here; other values tie and keep insertion order, unlike the
                // real database's order by type with ties broken by key.
                children.sort((a, b) -> compare(Tree.at(a.getValue(), key), Tree.at(b.getValue(), key)));
            }
            if (limitToLast > 0 && children.size() > limitToLast) {
                children = children.subList(children.size() - limitToLast, children.size());
            }
            Map<String, Object> kept = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : children) {
                kept.put(e.getKey(), e.getValue());
            }
            node = kept.isEmpty() ? null : kept;
        }
        DataSnapshot snapshot = new DataSnapshot(path, node);
        TaskCompletionSource<DataSnapshot> result = new TaskCompletionSource<>();
        db.post(() -> result.setResult(snapshot));
        return result.getTask();
    }

    /** The database's order for the numbers the app orders by: missing values first. */
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return Boolean.compare(a != null, b != null);
    }
}
