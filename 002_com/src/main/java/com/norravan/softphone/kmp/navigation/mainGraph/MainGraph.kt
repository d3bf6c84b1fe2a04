/*
 * Registers a nested navigation graph under MainGraphRoute that holds the main screen, the payment
 * screen and a payment web view. Each destination is keyed by a serializable route type. Routes
 * that carry arguments are decoded from their back stack entry with toRoute before their screen is
 * built. The caller supplies the NavController, the bottom padding and the MainVM, so every
 * composition of Main receives that same view model instance.
 */
package com.norravan.softphone.kmp.navigation.mainGraph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import androidx.navigation.toRoute
import androidx.navigation.compose.composable

import com.norravan.softphone.core.model.access.Capability
import com.norravan.softphone.core.model.access.capabilityEntry
import com.norravan.softphone.kmp.infrastructure.webView.ChromeWebScreen
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MainGraphRoute
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.access.rememberLeaveAsUnavailable
import com.norravan.softphone.kmp.presentation.screens.main.Main
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.payment.Payment

import androidx.compose.foundation.layout.PaddingValues

fun NavGraphBuilder.mainGraph(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    mainViewModel: MainVM
){
    // Navigating to MainGraphRoute itself lands on MainRoute, because it is the start destination.
    navigation<MainGraphRoute>(
        startDestination = MainRoute,
    ){
        composable<MainRoute> {
            Main(bottomNavigationPadding, navController, mainViewModel)
        }
        composable<PaymentRoute> { backStackEntry ->
            val args = backStackEntry.toRoute<PaymentRoute>()
            // Gate the payment route itself on the top-up capability: a tenant without it
            // is sent down the unavailable path and never reaches Payment.
            // `args.amountToTopUp` is passed through to Payment unchanged.
            ShellAccessGate(
                entry = { manifest -> manifest.capabilityEntry(Capability.TOP_UP) },
                onLeave = rememberLeaveAsUnavailable(navController),
            ) {
                Payment(navController = navController, initialAmount = args.amountToTopUp)
            }
        }
        // The payment URL and the theme flag arrive as route arguments, so whoever navigates here
        // must set both in PaymentWebViewRoute.
        composable<PaymentWebViewRoute> { backStackEntry ->
            val args = backStackEntry.toRoute<PaymentWebViewRoute>()
            // Dismissing the web screen calls navigateUp, which pops it and returns to the
            // destination that opened it.
            ChromeWebScreen(
                url = args.paymentUrl,
                isDarkTheme = args.isDarkTheme,
                onDismiss = { navController.navigateUp() }
            )
        }
    }
}
