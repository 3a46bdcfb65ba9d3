package app.bingo.handlers;

import ben.game.bingo.RoomActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Date;
import java.util.Objects;

import l6.i_2;

/**
 * One target/argument pair serves two roles: auth completion and the fetch continuation. The casts
 * succeed only when the instance was built for the role that fires.
 */
public final class FetchCompleteHandler implements OnCompleteListener, Continuation {
    public final Object target;
    public final Object argument;

    @Override
    public void onComplete(Task task) {
        RoomActivity activity = (RoomActivity) this.target;
        FirebaseAuth auth = (FirebaseAuth) this.argument;
        RoomLobby.LobbyCompanion.onAuthComplete(activity, auth, task);
    }

    public FetchCompleteHandler(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object then(Task task) {
        com.google.firebase.remoteconfig.internal.b_2 fetchHandler =
                (com.google.firebase.remoteconfig.internal.b_2) this.target;
        Date date = (Date) this.argument;
        // The task is returned unchanged so the chain continues with the same outcome.
        int[] table = com.google.firebase.remoteconfig.internal.b_2.j;
        Objects.requireNonNull(fetchHandler);
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.c_2 metadata = fetchHandler.g;
            synchronized (metadata.b) {
                // A successful fetch records status -1 along with the time passed in as argument.
                metadata.a.edit().putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                // An i_2 failure records status 2, and any other failure records 1. A failure with
                // no exception leaves the stored status untouched.
                boolean throttled = exception instanceof i_2;
                com.google.firebase.remoteconfig.internal.c_2 metadata = fetchHandler.g;
                if (throttled) {
                    // All writes to metadata.a go through the metadata.b lock.
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        return task;
    }
}
