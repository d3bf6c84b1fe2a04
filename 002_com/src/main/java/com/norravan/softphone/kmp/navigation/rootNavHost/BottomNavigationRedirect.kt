/*
 * Marks the softphone runtime active, then moves the root host to the bottom navigation screen in
 * place of LkMainRoute.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import androidx.navigation.NavHostController
import com.norravan.softphone.kmp.navigation.NavigationManager
import kotlinx.coroutines.CoroutineScope

internal class BottomNavigationRedirect
constructor(
    private val navigationManager: NavigationManager,
    private val navController: NavHostController,
) {
    suspend operator fun invoke(scope: CoroutineScope): Unit {
        navigationManager.setSoftphoneRuntimeActive(true)
        navController.navigate(BottomNavigationHostRoute) {
            // The inclusive pop drops LkMainRoute too, so pressing back cannot return there.
            popUpTo(LkMainRoute) { inclusive = true }
            launchSingleTop = true
        }
    }
}
