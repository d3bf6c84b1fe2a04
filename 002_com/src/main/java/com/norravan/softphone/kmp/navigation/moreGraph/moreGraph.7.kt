package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.hasRoute
import androidx.navigation.hierarchy
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ShopGraphRoute
import com.norravan.softphone.kmp.navigation.utils.slideComposableEnter
import com.norravan.softphone.kmp.navigation.utils.slideComposableExit
import com.norravan.softphone.kmp.navigation.utils.slidePopEnter
import com.norravan.softphone.kmp.navigation.utils.slidePopExit
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.access.rememberLeaveAsUnavailable

// The exit slide is only set when the shop graph is in the current back stack hierarchy
// at the time the graph is built.
fun NavGraphBuilder.moreGraph(navController: NavController) {
    // The == true check makes a null current destination, such as before the first navigation,
    // give no exit slide, the same as when the shop graph is absent. A null exitTransition leaves
    // the exit to the host's default.
    composable<ShowcaseAllRoute>(
        enterTransition = { slideComposableEnter },
        exitTransition = if (navController.currentDestination?.hierarchy?.any { it.hasRoute(ShopGraphRoute::class) } == true) ({ slideComposableExit }) else null,
        popEnterTransition = { slidePopEnter },
        popExitTransition = { slidePopExit },
        content = {
            ShellAccessGate(
                remember { { state: ClientContextState -> clientAccessState(state) } },
                rememberLeaveAsUnavailable(navController),
            ) {
                // The gate receives a remembered mapper, so the same lambda instance is passed on
                // every recomposition, and a leave handler built from navController.
                accessShellBody(navController)
            }
        },
    )
    // From here on, each destination passes its content function the controller, the animated
    // content scope (this) and its own back stack entry (it). All of them share the same slide set
    // and the same build-time exit condition.
    composable<ShowcasePhoneNumbersRoute>(
        enterTransition = { slideComposableEnter },
        exitTransition = if (navController.currentDestination?.hierarchy?.any { it.hasRoute(ShopGraphRoute::class) } == true) ({ slideComposableExit }) else null,
        popEnterTransition = { slidePopEnter },
        popExitTransition = { slidePopExit },
        content = { showcasePhoneNumbersContent(navController, this, it) },
    )
    composable<ShowcaseSimCardRoute>(
        enterTransition = { slideComposableEnter },
        exitTransition = if (navController.currentDestination?.hierarchy?.any { it.hasRoute(ShopGraphRoute::class) } == true) ({ slideComposableExit }) else null,
        popEnterTransition = { slidePopEnter },
        popExitTransition = { slidePopExit },
        content = { showcaseSimCardContent(navController, this, it) },
    )
    composable<ShowcaseAiAgentRoute>(
        enterTransition = { slideComposableEnter },
        exitTransition = if (navController.currentDestination?.hierarchy?.any { it.hasRoute(ShopGraphRoute::class) } == true) ({ slideComposableExit }) else null,
        popEnterTransition = { slidePopEnter },
        popExitTransition = { slidePopExit },
        content = { showcaseAiAgentContent(navController, this, it) },
    )
    composable<ShowcaseEsimChooseCountryRoute>(
        enterTransition = { slideComposableEnter },
        exitTransition = if (navController.currentDestination?.hierarchy?.any { it.hasRoute(ShopGraphRoute::class) } == true) ({ slideComposableExit }) else null,
        popEnterTransition = { slidePopEnter },
        popExitTransition = { slidePopExit },
        content = { showcaseEsimChooseCountryContent(navController, this, it) },
    )
    composable<ShowcaseEsimChooseSubscriptionRoute>(
        enterTransition = { slideComposableEnter },
        exitTransition = if (navController.currentDestination?.hierarchy?.any { it.hasRoute(ShopGraphRoute::class) } == true) ({ slideComposableExit }) else null,
        popEnterTransition = { slidePopEnter },
        popExitTransition = { slidePopExit },
        content = { showcaseEsimChooseSubscriptionContent(navController, this, it) },
    )
}
