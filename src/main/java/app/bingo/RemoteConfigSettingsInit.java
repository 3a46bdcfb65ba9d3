/*
 * A one-argument Kotlin function that receives a remote config settings builder and changes
 * nothing on it, so settings built through it keep the builder's defaults.
 */
package app.bingo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemoteConfigSettingsInit extends Lambda implements Function1 {
    public static final RemoteConfigSettingsInit INSTANCE = new RemoteConfigSettingsInit();

    public RemoteConfigSettingsInit() {
        super(1);
    }

    /**
     * Casts its argument, so anything other than a Builder raises ClassCastException.
     */
    @Override
    public Object invoke(Object obj) {
        invoke((FirebaseRemoteConfigSettings.Builder) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(FirebaseRemoteConfigSettings.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$remoteConfigSettings");
    }
}
