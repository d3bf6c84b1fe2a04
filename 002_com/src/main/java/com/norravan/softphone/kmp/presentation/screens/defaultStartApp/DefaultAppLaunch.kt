package com.norravan.softphone.kmp.presentation.screens.defaultStartApp

import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule

/** Outcome of resolving the saved default start app against the offered modules. */
sealed interface DefaultAppLaunch {
    data object Stay : DefaultAppLaunch

    data class Open(val module: SuperAppModule) : DefaultAppLaunch

    /**
     * The target is not offered yet, but the offer may still change.
     */
    data object Wait : DefaultAppLaunch

    data object Unavailable : DefaultAppLaunch
}
