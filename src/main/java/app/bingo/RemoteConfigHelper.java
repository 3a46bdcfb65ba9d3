/*
 * Checks a remote "version" value against this build and, when it is higher, shows a message and
 * can close the calling activity. Settings built by RemoteConfigSettingsInit are applied first,
 * then previously fetched values are activated and read, and a fresh fetchAndActivate runs whose
 * completion decides the outcome.
 */
package app.bingo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.ads.util.AppUtils;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.ConfigSettingsUpdate;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class RemoteConfigHelper {

    public static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

    private RemoteConfigHelper() {
    }

    public final void remoteConfig(final Activity activity, final boolean finishActivity, final int messageId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final FirebaseRemoteConfig remoteConfig = AppUtils.getRemoteConfig();
        Function1 init = RemoteConfigSettingsInit.INSTANCE;
        Intrinsics.checkNotNullParameter(init, "init");
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        init.invoke(settingsBuilder);
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(settingsBuilder);
        // Scheduled on the config's executor without waiting for the returned task.
        Tasks.call(remoteConfig.executor, new ConfigSettingsUpdate(remoteConfig, settings));
        // Activating first makes the last fetched values readable, so version has a value even if
        // the new fetch fails.
        remoteConfig.activate();
        // An IntRef holder lets the completion lambda overwrite the version read before the fetch.
        final IntRef version = new IntRef();
        version.element = (int) remoteConfig.getLong("version");
        // Bound to the activity, so the callback is dropped if the activity stops before the fetch
        // completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> {
            Intrinsics.checkNotNullParameter(version, "$version");
            Intrinsics.checkNotNullParameter(remoteConfig, "$remoteConfig");
            Intrinsics.checkNotNullParameter(activity, "$activity");
            Intrinsics.checkNotNullParameter(task, "task");
            if (task.isSuccessful()) {
                Boolean updated = (Boolean) task.getResult();
                Log.d(RemoteConfigHelper.class.getName(), "Config params updated: " + updated);
                // The long is narrowed to int, keeping only its low 32 bits.
                version.element = (int) remoteConfig.getLong("version");
            }
            Log.d(RemoteConfigHelper.class.getName(), "Sever, current: " + version.element + ", 22");
            // The server reports a newer version than this build (22)
            if (version.element > 22) {
                Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
    }
}
