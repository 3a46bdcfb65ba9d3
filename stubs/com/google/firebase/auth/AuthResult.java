// Part of the Firebase Authentication stand-in: what a sign-in gives.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
