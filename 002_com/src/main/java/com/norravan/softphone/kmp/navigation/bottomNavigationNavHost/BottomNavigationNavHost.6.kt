package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.GatedEntry
import com.norravan.softphone.core.model.access.MiniAppId
import com.norravan.softphone.core.model.access.miniAppEntry
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.kmp.navigation.backOfficeGraph.BackOfficeRoute
import com.norravan.softphone.kmp.navigation.conferenceGraph.conferenceGraph
import com.norravan.softphone.kmp.navigation.contactGraph.contactGraph
import com.norravan.softphone.kmp.navigation.mainGraph.mainGraph
import com.norravan.softphone.kmp.navigation.matrixGraph.matrixGraph
import com.norravan.softphone.kmp.navigation.moreGraph.moreGraph
import com.norravan.softphone.kmp.navigation.smsGraph.smsGraph
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.screens.contactCenter.ContactCenterWorkspace
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import kotlinx.coroutines.flow.StateFlow

// Builds the route graph for the bottom tabs.
private fun bottomNavigationGraph(
    navController: NavHostController,
    bottomNavPaddings: PaddingValues,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<AccessTabUi>,
    matrixViewModel: MatrixVM,
    backOfficeTabs: List<BackOfficeTab>,
    onLeaveUnavailableMiniApp: () -> Unit,
    useDesktopNavigation: Boolean,
    deeplink: StateFlow<String?>,
    clientStateDelegate: State<ClientContextState>,
    builder: NavGraphBuilder
) {
    builder.composable<SuperAppContactCenterRoute> {
        contactCenterRouteContent(
            navController = navController,
            onLeaveUnavailableMiniApp = onLeaveUnavailableMiniApp,
            useDesktopNavigation = useDesktopNavigation,
        )
    }
    builder.composable<SuperAppHomeRoute> {
        homeRouteContent(
            navController = navController,
            backOfficeTabs = backOfficeTabs,
            deeplink = deeplink,
        )
    }
    builder.composable<SuperAppServicesRoute> {
        servicesRouteContent(navController = navController, backOfficeTabs = backOfficeTabs)
    }
    builder.mainGraph(
        navController = navController,
        bottomPadding = bottomNavPaddings,
        viewModel = mainViewModel,
    )
    builder.contactGraph(
        navController = navController,
        bottomPadding = bottomNavPaddings,
    )
    builder.smsGraph(
        navController = navController,
        bottomPadding = bottomNavPaddings,
        previousDestination = previousDestination,
    )
    builder.moreGraph(
        navController = navController,
        bottomPadding = bottomNavPaddings,
        previousDestination = previousDestination,
        mainViewModel = mainViewModel,
        accessTabs = accessTabs,
    )
    // chatVisible is evaluated once, when this graph is built. It is true only when the CHAT tab
    // is present and the backoffice mini app entry is not LEAVE. A later change in client state
    // does not update it unless the graph is rebuilt.
    builder.matrixGraph(
        navController = navController,
        matrixViewModel = matrixViewModel,
        bottomPadding = bottomNavPaddings,
        previousDestination = previousDestination,
        chatVisible = BackOfficeTab.CHAT in backOfficeTabs &&
            miniAppEntry(clientState(clientStateDelegate), MiniAppId.BACKOFFICE) != GatedEntry.LEAVE,
        onLeaveUnavailableMiniApp = onLeaveUnavailableMiniApp,
    )
    // supervisorVisible follows the same rule as chatVisible above, using the CONFERENCES tab and
    // mini app. It is also fixed when the graph is built.
    builder.conferenceGraph(
        navController = navController,
        bottomPadding = bottomNavPaddings,
        previousDestination = previousDestination,
        supervisorVisible = BackOfficeTab.CONFERENCES in backOfficeTabs &&
            miniAppEntry(clientState(clientStateDelegate), MiniAppId.CONFERENCES) != GatedEntry.LEAVE,
        onLeaveUnavailableMiniApp = onLeaveUnavailableMiniApp,
    )
    builder.composable<BackOfficeRoute> {
        backOfficeRouteContent(
            matrixViewModel = matrixViewModel,
            navController = navController,
            onLeaveUnavailableMiniApp = onLeaveUnavailableMiniApp,
            bottomPadding = bottomNavPaddings,
        )
    }
}

/**
 * Contact center route: leaves the route when the feature is off, otherwise shows
 * the workspace behind the client access gate.
 */
@Composable
private fun contactCenterRouteContent(
    navController: NavHostController,
    onLeaveUnavailableMiniApp: () -> Unit,
    useDesktopNavigation: Boolean,
) {
    // Feature is off: move away from this route.
    if (!AppFeatures.contains(AppFeature.CONTACT_CENTER)) {
        // Navigation runs from an effect rather than during composition. The Unit key makes it run
        // once per entry into this composition, not on every recomposition.
        LaunchedEffect(Unit) { redirectFromContactCenter(navController) }
        // Returning here skips the access gate, so nothing is drawn while the redirect is pending.
        return
    }
    // The gate resolves access using the CONTACT_CENTER mini app id, separately from the feature
    // flag check above. Both checks must pass before the workspace is shown.
    ShellAccessGate(
        entryResolver = { miniAppEntry(it, MiniAppId.CONTACT_CENTER) },
        onLeaveUnavailableMiniApp = onLeaveUnavailableMiniApp,
    ) {
        // Desktop navigation gets no back action.
        val navigateBack = if (useDesktopNavigation) null else remember(navController) {
            { navController.navigateUp(); Unit }
        }
        ContactCenterWorkspace(onNavigateBack = navigateBack)
    }
}

private fun redirectFromContactCenter(navController: NavHostController) {
    // navigateUp() returns false when there is nothing to go back to, such as when this route was
    // the start destination. Only then does it fall back to home. launchSingleTop keeps a second
    // home entry off the top of the stack.
    if (!navController.navigateUp()) {
        navController.navigate(SuperAppHomeRoute) { launchSingleTop = true }
    }
}
