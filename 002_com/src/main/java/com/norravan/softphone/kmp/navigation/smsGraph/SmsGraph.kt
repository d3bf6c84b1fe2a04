/*
 * Registers a nested SMS navigation graph under SmsGraphRoute that starts at the message list and
 * also holds a single-conversation screen and a compose screen. Each destination looks up the
 * graph's own back stack entry and asks Koin for SmsVM scoped to it, so all three screens share
 * one view model while the graph remains on the back stack. The list can open a conversation or
 * the compose screen. The compose screen opens a conversation, reusing the source number from its
 * own route. A conversation can also be reached through a deep link.
 */
package com.norravan.softphone.kmp.navigation.smsGraph

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.navDeepLink
import androidx.navigation.navigation
import androidx.navigation.toRoute
import androidx.navigation.compose.composable
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SmsGraphRoute
import com.norravan.softphone.kmp.navigation.utils.slideComposable
import com.norravan.softphone.kmp.navigation.utils.slideExitTransition
import com.norravan.softphone.kmp.navigation.utils.slidePopEnterTransition
import com.norravan.softphone.kmp.presentation.screens.newSms.AllSms
import com.norravan.softphone.kmp.presentation.screens.newSms.NewSms
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsMessagesForOneNumber
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsVM
import org.koin.compose.viewmodel.koinViewModel

/**
 * previousDestination only decides the list's exit animation, and bottomNavigationPadding reaches
 * only the list screen.
 */
fun NavGraphBuilder.smsGraph(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    previousDestination: NavDestination?
) {
    navigation<SmsGraphRoute>(startDestination = AllSmsRoute) {

        // The slide exit is set only when previousDestination is itself the list; otherwise null
        // is passed, which leaves the exit transition to the host's default.
        composable<AllSmsRoute>(
            exitTransition = if (previousDestination?.hasRoute<AllSmsRoute>() == true) {
                { slideExitTransition() }
            } else null,
            popEnterTransition = {
                slidePopEnterTransition()
            },
        ) { backStackEntry ->
            val parentEntry = remember(backStackEntry) {
                    // getBackStackEntry throws if SmsGraphRoute is not on the back stack;
                    // remembering it per backStackEntry avoids repeating the lookup on every
                    // recomposition.
                    navController.getBackStackEntry(SmsGraphRoute)
            }
            // Scoping to the graph entry rather than backStackEntry is what makes this the same
            // SmsVM instance the other two destinations receive.
            val smsViewModel: SmsVM = koinViewModel(viewModelStoreOwner = parentEntry)

            // Navigation code
            val openMessagesForOneNumber = remember(navController) {
                { scrNumber: String, dstNumber: String, contactName: String? ->
                    try {
                        // Any Throwable from navigate is caught and printed to stdout, so a failed
                        // navigation leaves the user on the list instead of crashing.
                        navController.navigate(
                            SmsMessagesForOneNumberRoute(
                                scrNumber = scrNumber,
                                dstNumber = dstNumber,
                                contactName = contactName
                            )
                        )
                    } catch (t: Throwable) {
                        println("Error navegando a SMS: ${t.message}")
                    }
                }
            }
            // A null source number makes the click do nothing; unlike the conversation callback,
            // exceptions from navigate here are not caught.
            val openNewSms = remember(navController) {
                { scrNumber: String? ->
                    if (scrNumber != null)
                        navController.navigate(
                            SendNewSmsRoute(scrNumber = scrNumber)
                        )
                }
            }
            AllSms(
                bottomNavigationPadding = bottomNavigationPadding,
                navigateToSmsMessagesForOneNumber = openMessagesForOneNumber,
                navigateToNewSms = openNewSms,
                viewModel = smsViewModel
            )
        }

        // isCurrentGraph is evaluated once, from the controller's current destination at the
        // moment this builder runs, not per transition.
        slideComposable<SmsMessagesForOneNumberRoute>(
            isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<SmsGraphRoute>() } == true,
            deepLinks = listOf(navDeepLink<SmsMessagesForOneNumberRoute>(basePath = "softphoneapp://sms_messages")),
        ) { backStackEntry ->
            val parentEntry = remember(backStackEntry) {
                navController.getBackStackEntry(SmsGraphRoute)
            }
            // Args
            val route = backStackEntry.toRoute<SmsMessagesForOneNumberRoute>()
            val scrNumber = route.scrNumber
            val dstNumber = route.dstNumber
            // A missing contact name reaches the screen as an empty string rather than null.
            val contactName = route.contactName ?: ""
            val smsViewModel: SmsVM = koinViewModel(viewModelStoreOwner = parentEntry)

            // Navigation code

            SmsMessagesForOneNumber(
                scrNumber = scrNumber,
                dstNumber = dstNumber,
                contactName = contactName,
                goBack = navController::navigateUp,
                viewModel = smsViewModel
            )
        }

        // Unlike the conversation screen, this destination declares no deep link, so it is
        // reachable only through in-app navigation.
        slideComposable<SendNewSmsRoute>(
            isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<SmsGraphRoute>() } == true,
        ) { backStackEntry ->
            val parentEntry = remember(backStackEntry) {
                navController.getBackStackEntry(SmsGraphRoute)
            }
            // Args
            val routeNewSms = backStackEntry.toRoute<SendNewSmsRoute>()
            val smsViewModel: SmsVM = koinViewModel(viewModelStoreOwner = parentEntry)

            // Navigation code
            val navigateUp = remember(navController) { navController::navigateUp }
            // Keying on routeNewSms makes the lambda read scrNumber from this entry's route. For
            // example, composing from source number A to destination B opens the conversation
            // route with scrNumber A and dstNumber B.
            val onSendSms = remember(navController, routeNewSms) {  // Captura explícitamente SendNewSmsRoute
                { dstNumber: String, contactName: String?->
                    try {
                        navController.navigate(
                            SmsMessagesForOneNumberRoute(
                                scrNumber = routeNewSms.scrNumber,
                                dstNumber = dstNumber,
                                contactName = contactName
                            )
                        )
                    } catch (t: Throwable) {
                        println("Error navegando a SMS: ${t.message}")
                    }
                }
            }

            NewSms(
                goBack = navigateUp,
                navigateToSmsMessagesForOneNumber = onSendSms,
                viewModel = smsViewModel
            )
        }
    }
}
