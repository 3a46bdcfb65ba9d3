// Part of the Realtime Database stand-in: a value that can't be stored or read as asked.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
