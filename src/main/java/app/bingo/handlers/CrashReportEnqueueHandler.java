/*
 * Serves two unrelated callback roles through one stored target. As a task continuation it reports
 * whether a Crashlytics report was enqueued, and on success it deletes the report's file. As a
 * success listener it hands a fetched rooms snapshot to RoomLobby for display. Each role casts
 * target to its own type, so an instance built for one role throws ClassCastException if it is
 * used in the other.
 */
package app.bingo.handlers;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.database.DataSnapshot;

import java.io.File;
import java.util.Objects;

import ben.game.bingo.RoomActivity;

/**
 * target is a SessionReportingCoordinator when used as a continuation and a RoomActivity when
 * used as a success listener.
 */
public final class CrashReportEnqueueHandler implements OnSuccessListener,Continuation {
    @Override
    public Object then(Task task) {
        // The cast also makes a target of the wrong type fail here, before the task outcome is
        // read.
        Objects.requireNonNull((SessionReportingCoordinator) this.target);
        boolean enqueued;
        if (task.isSuccessful()) {
            CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) task.getResult();
            Logger logger = Logger.getLogger();
            logger.d(new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                    .append(report.getSessionId()).toString());
            File file = report.getReportFile();
            // A failed delete only logs a warning, and the result stays true because the report
            // itself was enqueued.
            if (file.delete()) {
                logger.d(new StringBuilder("Deleted report file: ").append(file.getPath()).toString());
            } else {
                logger.w(new StringBuilder("Crashlytics could not delete report file: ")
                        .append(file.getPath()).toString(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                    task.getException());
            enqueued = false;
        }
        // Boxed to Boolean, this becomes the continuation's result: true when enqueued, false
        // otherwise.
        return enqueued;
    }
    public final Object target;
    @Override
    public void onSuccess(Object result) {
        RoomActivity activity = (RoomActivity) this.target;
        DataSnapshot snapshot = (DataSnapshot) result;
        // Reached as the success listener of the room query built in RoomLobby.listRooms.
        RoomLobby.LobbyCompanion.onRoomsSnapshot(activity, snapshot);
    }

    public CrashReportEnqueueHandler(Object target) {
        this.target = target;
    }

}
