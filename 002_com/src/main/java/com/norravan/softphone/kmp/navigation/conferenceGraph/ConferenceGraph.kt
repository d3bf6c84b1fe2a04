/*
 * Registers the nested conference navigation graph under ConferenceGraphRoute, entered at the
 * lobby destination. When disabled, the lobby draws nothing and leaves at once; otherwise it
 * decodes auto-join arguments from its route and shows ConferenceScreen. The screen's view model
 * is scoped to a shared conference store owner if one is provided, else to the graph's back stack
 * entry.
 */
package com.norravan.softphone.kmp.navigation.conferenceGraph

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import androidx.navigation.toRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ConferenceGraphRoute
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceScreen
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVM
import com.norravan.softphone.kmp.presentation.screens.conference.LocalConferenceViewModelStoreOwner
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.conferenceGraph(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    previousDestination: NavDestination?,
    onExit: (() -> Unit)? = null,
    isEnabled: Boolean = true,
    onUnavailable: (() -> Unit)? = null,
) {
    navigation<ConferenceGraphRoute>(
        startDestination = ConferenceLobbyRoute(),
    ) {
        composable<ConferenceLobbyRoute> { backStackEntry ->
            if (!isEnabled) {
                // Keyed on Unit, so the exit runs once when the destination enters composition
                // rather than on every recomposition; onUnavailable takes priority over popping.
                LaunchedEffect(Unit) {
                    if (onUnavailable != null) onUnavailable() else navController.navigateUp()
                }
                return@composable
            }

            // The graph entry sits below the lobby on the back stack, so this lookup succeeds;
            // keying on backStackEntry repeats it only for a new lobby entry.
            val navGraphEntry = remember(backStackEntry) {
                navController.getBackStackEntry(ConferenceGraphRoute)
            }
            val args = backStackEntry.toRoute<ConferenceLobbyRoute>()
            // The remembered back callback reports true after onExit, otherwise whatever
            // navigateUp returns.
            ConferenceScreen(
                bottomNavigationPadding,
                remember(onExit, navController) {
                    { if (onExit != null) { onExit(); true } else navController.navigateUp() }
                },
                args.autoJoinRoomName,
                args.autoJoinRoomId,
                // Falls back to the graph entry when no shared conference owner is provided
                koinViewModel<ConferenceVM>(
                    viewModelStoreOwner = LocalConferenceViewModelStoreOwner.current ?: navGraphEntry
                ),
            )
        }
    }
}
