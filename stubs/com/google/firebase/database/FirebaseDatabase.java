// Stand-in for the Firebase Realtime Database (the game's server, not served here): one in-memory
// tree for the process, no access rules. Writes apply at once; their events and task results are
// delivered on the main looper, in write order.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    Object root;
    final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Needs no initialized FirebaseApp, unlike the real getInstance, which throws without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Tree.split(path));
    }

    synchronized Object read(List<String> path) {
        return Tree.at(root, path);
    }

    synchronized Task<Void> write(List<String> path, Object value) {
        List<Object> before = new ArrayList<>();
        for (Registration r : registrations) {
            before.add(Tree.at(root, r.path));
        }
        root = Tree.put(root, path, 0, Tree.normalize(value));
        List<Registration> current = new ArrayList<>(registrations);
        for (int i = 0; i < current.size(); i++) {
            Registration r = current.get(i);
            Object old = before.get(i), now = Tree.at(root, r.path);
            if (!Objects.equals(old, now)) {
                r.changed(old, now);
            }
        }
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // The task completes on the next main-looper turn, whereas the real task waits for the
        // server to accept the write.
        post(() -> done.setResult(null));
        return done.getTask();
    }

    synchronized void listen(Registration r) {
        registrations.add(r);
        r.changed(null, Tree.at(root, r.path));
    }

    synchronized void unlisten(List<String> path, Object listener) {
        registrations.removeIf(r -> r.listener == listener && r.path.equals(path));
    }

    void post(Runnable event) {
        main.post(event);
    }

    /** A listener at a path; events reach it only while it is registered. */
    final class Registration {
        final List<String> path;
        final Object listener;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }

        /** Posts event, to run only if this listener is still registered by then. */
        private void deliver(Runnable event) {
            post(() -> {
                if (registrations.contains(this)) {
                    event.run();
                }
            });
        }

        void changed(Object old, Object now) {
            if (listener instanceof ValueEventListener) {
                if (old == null || !Objects.equals(old, now)) {
                    DataSnapshot snapshot = new DataSnapshot(path, now);
                    deliver(() -> ((ValueEventListener) listener).onDataChange(snapshot));
                }
                return;
            }
            ChildEventListener children = (ChildEventListener) listener;
            Map<String, Object> before = Tree.children(old), after = Tree.children(now);
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(Tree.child(path, e.getKey()), e.getValue());
                    deliver(() -> children.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            // Children come in insertion order, so previousChildName follows that order rather
            // than the key order the real database uses. Added and changed events also interleave
            // here, where the real database sends all added events before all changed ones.
            for (Map.Entry<String, Object> e : after.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(Tree.child(path, e.getKey()), e.getValue());
                String prior = previous;
                if (!before.containsKey(e.getKey())) {
                    deliver(() -> children.onChildAdded(snapshot, prior));
                } else if (!Objects.equals(before.get(e.getKey()), e.getValue())) {
                    deliver(() -> children.onChildChanged(snapshot, prior));
                }
                previous = e.getKey();
            }
        }
    }
}
