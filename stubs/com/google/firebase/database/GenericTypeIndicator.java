// Part of the Realtime Database stand-in: names the type to read, through an anonymous subclass.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
