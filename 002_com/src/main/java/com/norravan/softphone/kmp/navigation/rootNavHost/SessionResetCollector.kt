package com.norravan.softphone.kmp.navigation.rootNavHost

import androidx.navigation.NavHostController
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.service.profile.DoNotDisturbController
import com.norravan.softphone.kmp.navigation.NavigationManager
import kotlinx.coroutines.flow.FlowCollector

internal class SessionResetCollector
constructor(
    private val clientContext: ClientContextCache,
    private val doNotDisturb: DoNotDisturbController,
    private val navigationManager: NavigationManager,
    private val navController: NavHostController,
) : FlowCollector<Unit> {
    // Each emission tears the session down in order: cache, do-not-disturb, runtime flag, then
    // back stack.
    override suspend fun emit(value: Unit) {
        clientContext.stop()
        clientContext.clear()
        doNotDisturb.follow(null)
        navigationManager.setSoftphoneRuntimeActive(false)
        navController.navigate(SplashRoute) {
            // Popping the whole graph inclusively leaves SplashRoute as the only back-stack entry
            // (the start destination itself is gone once the splash has replaced itself).
            popUpTo(navController.graph.id) { inclusive = true }
        }
    }
}
