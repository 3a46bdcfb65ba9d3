// Stand-in for Firebase Authentication (a sign-in service, not rebuilt): anonymous sign-in only.
// A signed-in user gets a new random uid of 28 letters and digits, kept for the process. The
// result is delivered on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class FirebaseAuth {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> signInAnonymously() {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            // The uid is made here and kept only in memory, so each new process gets a new user;
            // real Firebase Authentication gets it from its server and keeps the session across
            // restarts.
            if (currentUser == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder uid = new StringBuilder();
                for (int i = 0; i < 28; i++) {
                    uid.append(CHARS.charAt(random.nextInt(CHARS.length())));
                }
                currentUser = new FirebaseUser(uid.toString());
            }
            FirebaseUser user = currentUser;
            result.setResult(() -> user);
        });
        return result.getTask();
    }
}
