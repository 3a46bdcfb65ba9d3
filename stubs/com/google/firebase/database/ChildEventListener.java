// Part of the Realtime Database stand-in: children added, changed, removed or moved at a location.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    /** The stand-in has no access rules, so it never cancels a listener. */
    void onCancelled(DatabaseError error);
}
