package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraphBuilder
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.access.aiAgentsEntry
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.AiAgentsGraphRoute
import com.norravan.softphone.kmp.navigation.utils.slideComposable
import com.norravan.softphone.kmp.presentation.access.rememberLeaveAsUnavailable
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.rememberOpenInShellSection
import com.norravan.softphone.lk.presentation.superapp.ClientAccessGate
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import org.koin.compose.koinInject

// Destinations of the AI agents graph; the exit transition is only used while the graph is current.
private fun NavGraphBuilder.aiAgentsGraph(navController: NavController) {
    // Each isCurrentGraph argument is a plain Boolean, so it is computed once when this builder
    // runs, not on each navigation. With no current destination it is false.
    slideComposable<AiAgentsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) { backStackEntry ->
        aiAgentsScreen(navController, backStackEntry)
    }
    slideComposable<AiAgentDetailRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) {
        aiAgentDetailScreen(navController, it)
    }
    slideComposable<AiAgentPromptNewRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) {
        aiAgentPromptNewScreen(navController, it)
    }
    slideComposable<AiAgentVoiceRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) {
        aiAgentVoiceScreen(navController, it)
    }
}

@Composable
private fun AnimatedContentScope.aiAgentsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry
) {
    val clientContextCache = koinInject<ClientContextCache>()
    // Reading clientState.value below recomposes this screen whenever the cache state changes, so
    // the gate's entry always matches the latest client state.
    val clientState = clientContextCache.state.collectAsState()
    val isDesktop = LocalShellNavigationVisible.current
    // No close action while the shell navigation is visible.
    val onClose: (() -> Unit)? = if (isDesktop) null else {
        // Keyed on navController so the close lambda keeps its identity across recompositions.
        remember<() -> Unit>(navController) { { navController.navigateUp() } }
    }
    val openInSection = rememberOpenInShellSection(navController)
    ClientAccessGate(
        aiAgentsEntry(clientState.value),
        rememberLeaveAsUnavailable(navController),
    ) {
        // Gets the State object rather than its value, so the content can read the latest client
        // state itself.
        aiAgentsGateContent(
            openInSection = openInSection,
            onClose = onClose,
            backStackEntry = backStackEntry,
            navController = navController,
            clientState = clientState,
        )
    }
}
