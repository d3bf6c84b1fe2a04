/*
 * Resolves a saved default start app to a dashboard module, filters the start-app options down to
 * the offered modules, and picks the launch outcome.
 */
package com.norravan.softphone.kmp.presentation.screens.defaultStartApp

import com.norravan.softphone.core.model.app.DefaultApp
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule

fun DefaultApp.module(): SuperAppModule =
    when (this) {
        DefaultApp.PERSONAL_CABINET -> SuperAppModule.HOME
        DefaultApp.SOFTPHONE -> SuperAppModule.SOFTPHONE
        DefaultApp.BACKOFFICE -> SuperAppModule.ROOMS
        DefaultApp.CONFERENCES -> SuperAppModule.CONFERENCES
        DefaultApp.CONTACT_CENTER -> SuperAppModule.CONTACT_CENTER
    }

/**
 * Keeps the order of DefaultApp.entries, so the options appear in declaration order.
 */
fun defaultAppOptions(offered: Set<SuperAppModule>): List<DefaultApp> =
    DefaultApp.entries.filter { it.module() in offered }

fun defaultAppLaunch(
    app: DefaultApp?,
    offered: Set<SuperAppModule>,
    offerSettled: Boolean,
): DefaultAppLaunch {
    val target = app?.module()
    return when {
        // No saved app, or one that maps to HOME, stays put before the offered set is even
        // checked.
        target == null || target == SuperAppModule.HOME -> DefaultAppLaunch.Stay
        target in offered -> DefaultAppLaunch.Open(target)
        // A target that is not yet offered waits until offerSettled is true; after that it is
        // Unavailable.
        !offerSettled -> DefaultAppLaunch.Wait
        else -> DefaultAppLaunch.Unavailable
    }
}
