package app.bingo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.ads.util.AppUtils;

import com.google.android.gms.tasks.Tasks;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class RemoteConfigHelper {

    public static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

    private RemoteConfigHelper() {
    }

    /**
     * Shows messageId as a toast when the remote "version" is above 22, and also finishes the
     * activity if finishActivity is true.
     */
    public final void remoteConfig(final Activity activity, final boolean finishActivity, final int messageId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final l6.f remoteConfig = AppUtils.getRemoteConfig();
        Function1 init = RemoteConfigSettingsInit.INSTANCE;
        Intrinsics.checkNotNullParameter(init, "init");
        l6.k_2.a_2 settingsBuilder = new l6.k_2.a_2();
        init.invoke(settingsBuilder);
        l6.k_2 settings = new l6.k_2(settingsBuilder);
        Tasks.call(remoteConfig.c, new l6.e_2(remoteConfig, settings));
        remoteConfig.d();
        final IntRef version = new IntRef();
        // This is read before the fetch finishes. If the task fails, this value is the one
        // compared against 22.
        version.element = (int) remoteConfig.b("version");
        // The listener is bound to the activity, so it is removed when that activity stops and may
        // never run.
        remoteConfig.a().addOnCompleteListener(activity, task -> {
            Intrinsics.checkNotNullParameter(version, "$version");
            Intrinsics.checkNotNullParameter(remoteConfig, "$remoteConfig");
            Intrinsics.checkNotNullParameter(activity, "$activity");
            Intrinsics.checkNotNullParameter(task, "task");
            if (task.isSuccessful()) {
                Boolean updated = (Boolean) task.getResult();
                Log.d(RemoteConfigHelper.class.getName(), "Config params updated: " + updated);
                // Only a successful task replaces the earlier value.
                version.element = (int) remoteConfig.b("version");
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
