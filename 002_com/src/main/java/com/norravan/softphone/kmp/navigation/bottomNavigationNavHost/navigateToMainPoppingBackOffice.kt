/*
 * Navigates to the main graph and pops the back office route from the back stack.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.navigation.NavHostController

import com.norravan.softphone.kmp.navigation.backOfficeGraph.BackOfficeRoute

internal fun navigateToMainPoppingBackOffice(navController: NavHostController) {
    navController.navigate(MainGraphRoute) {
        // inclusive also removes BackOfficeRoute itself, so Back cannot return to it.
        popUpTo<BackOfficeRoute> { inclusive = true }
        // Reuses the main graph entry if it is already on top.
        launchSingleTop = true
    }
}
