// Part of the Realtime Database stand-in: why a listener was cancelled (the stand-in never cancels one).
package com.google.firebase.database;

/**
 * Unlike the Firebase class, carries no code or details.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
