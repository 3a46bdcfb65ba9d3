package app.bingo.handlers;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.database.DataSnapshot;

import java.io.File;
import java.util.Objects;

import x4.h0_2;
import x4.y_2;

import ben.game.bingo.RoomActivity;

/**
 * target is an h0_2 when used as a continuation and a RoomActivity when used as a success
 * listener.
 */
public final class CrashReportEnqueueHandler implements OnSuccessListener,Continuation {
    @Override
    public Object then(Task task) {
        // Throws if target is null, before the task is looked at.
        Objects.requireNonNull((h0_2) this.target);
        boolean enqueued;
        if (task.isSuccessful()) {
            y_2 report = (y_2) task.getResult();
            b4.i0_2 logger = b4.i0_2.z;
            logger.g(new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                    .append(report.c()).toString());
            File file = report.b();
            // A failed delete is only logged. The report still counts as enqueued.
            if (file.delete()) {
                logger.g(new StringBuilder("Deleted report file: ").append(file.getPath()).toString());
            } else {
                logger.k(new StringBuilder("Crashlytics could not delete report file: ")
                        .append(file.getPath()).toString(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                    task.getException());
            enqueued = false;
        }
        return enqueued;
    }
    public final Object target;
    @Override
    public void onSuccess(Object result) {
        RoomActivity activity = (RoomActivity) this.target;
        // The success result here is the rooms query snapshot from listRooms.
        DataSnapshot snapshot = (DataSnapshot) result;
        RoomLobby.LobbyCompanion.onRoomsSnapshot(activity, snapshot);
    }

    public CrashReportEnqueueHandler(Object target) {
        this.target = target;
    }

}
