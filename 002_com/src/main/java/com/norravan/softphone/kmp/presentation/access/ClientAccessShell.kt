package com.norravan.softphone.kmp.presentation.access

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.norravan.softphone.core.model.access.Capability
import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.GatedEntry
import com.norravan.softphone.core.model.access.MiniAppId
import com.norravan.softphone.core.model.access.aiAgentsWay
import com.norravan.softphone.core.model.access.deniesCapability
import com.norravan.softphone.core.model.access.deniesMiniApp
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.superapp.ClientAccessGate
import org.koin.compose.koinInject

/*
 * The client-scoped access policy for the authenticated shell: which modules a tenant may see, and
 * the shared wrapper that performs the gate when one is entered.
 */

/** Whether the tenant's access may see [module]; core modules are never gated. */
fun ClientContextState.allowsModule(module: SuperAppModule): Boolean = when (module) {
    // Returned regardless of the context state.
    SuperAppModule.HOME,
    SuperAppModule.SERVICES,
    -> true
    // Allowed unless the context reports a denial, not only when it grants access.
    SuperAppModule.SOFTPHONE -> !deniesMiniApp(MiniAppId.SOFTPHONE)
    // Rooms/Chat is gated by the backoffice mini-app.
    SuperAppModule.ROOMS -> !deniesMiniApp(MiniAppId.BACKOFFICE)
    SuperAppModule.CONFERENCES -> !deniesMiniApp(MiniAppId.CONFERENCES)
    SuperAppModule.CONTACT_CENTER -> !deniesMiniApp(MiniAppId.CONTACT_CENTER)
    // AI agents are allowed only when the context offers a way to reach them.
    SuperAppModule.AI_AGENTS -> aiAgentsWay() != null
    // Shop is gated by a capability rather than a mini-app.
    SuperAppModule.SHOP -> !deniesCapability(Capability.BUY_NUMBER)
}

/**
 * Drops Back Office tabs whose gated area the tenant may not enter.
 */
fun List<BackOfficeTab>.allowedByAccess(state: ClientContextState): List<BackOfficeTab> =
    filter { tab ->
        when (tab) {
            // Dialogs and Chat share the Rooms gate, so both disappear together when the
            // backoffice mini-app is denied.
            BackOfficeTab.DIALOGS, BackOfficeTab.CHAT -> state.allowsModule(SuperAppModule.ROOMS)
            // The when is exhaustive, so a new tab will not compile until it is given a gate.
            BackOfficeTab.CONFERENCES -> state.allowsModule(SuperAppModule.CONFERENCES)
        }
    }

/**
 * Wraps a gated entry: reads the cached client context, evaluates [entry] on it and hands the
 * result to [ClientAccessGate] together with [onLeave] and [content].
 */
@Composable
fun ShellAccessGate(
    entry: (ClientContextState) -> GatedEntry,
    onLeave: () -> Unit,
    content: @Composable () -> Unit,
) {
    val cache: ClientContextCache = koinInject()
    // Collected as state, so the entry is re-evaluated and the gate recomposes whenever the cached
    // context changes.
    val state by cache.state.collectAsState()
    ClientAccessGate(entry(state), onLeave, content)
}

/**
 * "Service unavailable" answer for a destination whose entitlement is missing: navigates back to
 * Home and shows the message.
 */
internal fun NavController.leaveAsUnavailable(messages: ClientAccessMessages) {
    navigateToShellSection(ShellSection.HOME)
    messages.show(ClientAccessMessage.SERVICE_UNAVAILABLE)
}

/**
 * The [leaveAsUnavailable] callback for a gated shell graph to hand to [ShellAccessGate].
 */
@Composable
internal fun rememberLeaveAsUnavailable(navController: NavController): () -> Unit {
    val messages: ClientAccessMessages = koinInject()
    // Keyed on both inputs so the callback keeps the same identity across recompositions and is
    // rebuilt only when the controller or message sink changes.
    return remember(navController, messages) { { navController.leaveAsUnavailable(messages) } }
}
