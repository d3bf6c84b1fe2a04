package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraphBuilder
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ProfileGraphRoute
import com.norravan.softphone.kmp.navigation.utils.slideComposable
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.profileNew.Profile
import com.norravan.softphone.kmp.presentation.screens.profileNew.name.ProfileNameDestination

// Registers the profile and profile-name destinations.
private fun NavGraphBuilder.moreGraphBuilder(
    navController: NavController,
    mainViewModel: MainVM,
    backOfficeTabs: List<BottomTabItem>
) {
    // The exit transition only applies while the profile graph is the current one.
    slideComposable<ProfileRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ProfileGraphRoute>() } ?: false
    ) {
        Profile(
            navHostController = navController,
            viewModel = mainViewModel,
            backOfficeTabs = backOfficeTabs
        )
    }
    slideComposable<ProfileNameRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ProfileGraphRoute>() } ?: false
    ) {
        // Keyed on navController so the same callback survives recomposition and is rebuilt if the
        // controller changes; the trailing Unit drops popBackStack's Boolean so the lambda returns
        // Unit.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Done behaves exactly like back, popping one entry; if nothing can be popped, the false
        // result is ignored.
        val onDone = remember(navController) {
            { navController.popBackStack(); Unit }
        }
        ProfileNameDestination(
            onBack = onBack,
            onDone = onDone
        )
    }
}
