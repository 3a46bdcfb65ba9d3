package ben.game.bingo

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

// Leaves the remote config settings at their defaults.
internal object ConfigSettingsInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    /**
     * Nothing is set here, so setupConfig passes the builder on unchanged.
     */
    override fun invoke(settingsBuilder: FirebaseRemoteConfigSettings.Builder) = Unit

}
