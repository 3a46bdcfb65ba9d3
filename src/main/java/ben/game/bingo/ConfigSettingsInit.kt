package ben.game.bingo

import l6.k_2

// Leaves the remote config settings at their defaults.
internal object ConfigSettingsInit : (k_2.a_2) -> Unit {
    /**
     * Nothing is set here, so setupConfig passes the builder on unchanged.
     */
    override fun invoke(settingsBuilder: k_2.a_2) = Unit

}
