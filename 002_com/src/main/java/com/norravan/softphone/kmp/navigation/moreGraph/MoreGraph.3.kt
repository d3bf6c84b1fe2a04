package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.toRoute
import com.norravan.softphone.core.model.access.Capability
import com.norravan.softphone.core.model.access.GatedEntry
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.capabilityEntry
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.access.rememberLeaveAsUnavailable
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettings
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.DefaultStartAppScreen
import com.norravan.softphone.kmp.presentation.screens.esia.Esia
import com.norravan.softphone.kmp.presentation.screens.esimManagement.EsimActivation
import com.norravan.softphone.kmp.presentation.screens.esimManagement.EsimManagement
import com.norravan.softphone.kmp.presentation.screens.experimental.ExperimentalScreen
import com.norravan.softphone.kmp.presentation.screens.manualSip.ImportSipAccountsScreen
import com.norravan.softphone.kmp.presentation.screens.manualSip.ManualSipAccounts
import com.norravan.softphone.kmp.presentation.screens.personalization.Personalization
import com.norravan.softphone.kmp.presentation.screens.pushDiagnostics.PushDiagnosticsScreen
import com.norravan.softphone.kmp.presentation.screens.simEsimSettings.SimEsimSettings
import com.norravan.softphone.kmp.presentation.screens.voiceClone.VoiceCloneScreen
import com.norravan.softphone.presentation.screens.dev.Dev

@Composable
private fun personalizationScreen(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    Personalization(navController)
}

// The screen is shown only while the client has the MANAGE_SIM_ESIM
// capability; otherwise the shell leaves it as unavailable.
@Composable
private fun simEsimSettingsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // The capability lambda is remembered so the gate receives the same instance on every
    // recomposition instead of a new one each time.
    ShellAccessGate(
        capability = remember { { state: ClientContextState -> simEsimCapabilityEntry(state) } },
        onUnavailable = rememberLeaveAsUnavailable(navController)
    ) {
        SimEsimSettings(navController)
    }
}

/**
 * Maps the client state to the gate entry for MANAGE_SIM_ESIM. esimManagementCapabilityEntry
 * checks the same capability, so changing the requirement here without changing it there would
 * gate the two screens differently.
 */
private fun simEsimCapabilityEntry(
    state: ClientContextState
): GatedEntry = capabilityEntry(state, Capability.MANAGE_SIM_ESIM)

@Composable
private fun esimManagementRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // Gated on MANAGE_SIM_ESIM, the same capability as SIM/eSIM settings. When it is missing, the
    // shell leaves the screen as unavailable; the lambda is remembered for the same reason as
    // above.
    ShellAccessGate(
        capability = remember { { state: ClientContextState -> esimManagementCapabilityEntry(state) } },
        onUnavailable = rememberLeaveAsUnavailable(navController)
    ) {
        EsimManagement(navController)
    }
}

private fun esimManagementCapabilityEntry(
    state: ClientContextState
): GatedEntry = capabilityEntry(state, Capability.MANAGE_SIM_ESIM)

@Composable
private fun esimActivationRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // toRoute decodes the typed EsimActivationRoute from this back stack entry's arguments, so
    // serviceId is whatever the navigating caller placed in the route.
    val args = backStackEntry.toRoute<EsimActivationRoute>()
    EsimActivation(
        navController = navController,
        serviceId = args.serviceId
    )
}

@Composable
private fun esiaRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // contragentId comes from the typed EsiaRoute stored in this entry, not from any shared state,
    // so each Esia entry keeps its own value.
    val args = backStackEntry.toRoute<EsiaRoute>()
    Esia(
        navController = navController,
        contragentId = args.contragentId
    )
}

@Composable
private fun audioSettingsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    AudioSettings(navController)
}

@Composable
private fun devRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    Dev(navController)
}

@Composable
private fun pushDiagnosticsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    PushDiagnosticsScreen(navController)
}

@Composable
private fun manualSipAccountsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ManualSipAccounts(navController)
}

@Composable
private fun importSipAccountsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ImportSipAccountsScreen(navController)
}

@Composable
private fun experimentalRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ExperimentalScreen(navController)
}

@Composable
private fun voiceCloneRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    VoiceCloneScreen(navController)
}

@Composable
private fun defaultStartAppRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    DefaultStartAppScreen(navController)
}
