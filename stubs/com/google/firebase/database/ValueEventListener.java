// Part of the Realtime Database stand-in: the whole value at a location, each time it changes.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** The stand-in has no access rules, so it never cancels a listener. */
    void onCancelled(DatabaseError error);
}
