/*
 * Navigates to the main graph, popping SuperAppContactCenterRoute inclusively so Back cannot
 * return to it; single-top launch avoids stacking duplicate main entries.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.navigation.NavHostController

internal fun navigateToMainPoppingContactCenter(navController: NavHostController) {
    navController.navigate(MainGraphRoute) {
        popUpTo<SuperAppContactCenterRoute> { inclusive = true }
        launchSingleTop = true
    }
}
