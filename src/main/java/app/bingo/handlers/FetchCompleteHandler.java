/*
 * Holds two objects and uses them according to which callback fires. onComplete passes the
 * activity and FirebaseAuth to the lobby's sign-in handler. then() records a Remote Config fetch
 * outcome in the metadata preferences while holding their lock, and returns the task unchanged.
 */
package app.bingo.handlers;

import ben.game.bingo.RoomActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.Date;
import java.util.Objects;

public final class FetchCompleteHandler implements OnCompleteListener, Continuation {
    public final Object target;
    public final Object argument;

    @Override
    public void onComplete(Task task) {
        RoomActivity activity = (RoomActivity) this.target;
        FirebaseAuth auth = (FirebaseAuth) this.argument;
        // Reached from the anonymous sign-in started in RoomLobby.find, with the same FirebaseAuth
        // instance that started it.
        RoomLobby.LobbyCompanion.onAuthComplete(activity, auth, task);
    }

    public FetchCompleteHandler(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object then(Task task) {
        ConfigFetchHandler fetchHandler = (ConfigFetchHandler) this.target;
        // The recorded fetch time is this date, supplied when the handler was built, not the
        // moment the task finished.
        Date date = (Date) this.argument;
        int[] table = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES;
        Objects.requireNonNull(fetchHandler);
        if (task.isSuccessful()) {
            ConfigMetadataClient metadata = fetchHandler.frcMetadata;
            synchronized (metadata.frcInfoLock) {
                // Success stores status -1 and the argument date in a single edit, so both keys
                // are written together under the lock.
                metadata.frcMetadata.edit().putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                // A throttled failure records status 2, and any other failure records 1. A failure with
                // no exception leaves the stored status untouched.
                boolean throttled = exception instanceof FirebaseRemoteConfigFetchThrottledException;
                ConfigMetadataClient metadata = fetchHandler.frcMetadata;
                if (throttled) {
                    // All writes to metadata.frcMetadata go through the metadata.frcInfoLock lock.
                    synchronized (metadata.frcInfoLock) {
                        metadata.frcMetadata.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    synchronized (metadata.frcInfoLock) {
                        metadata.frcMetadata.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        // Returning the original task passes its result or failure through untouched to the next
        // step of the chain.
        return task;
    }
}
