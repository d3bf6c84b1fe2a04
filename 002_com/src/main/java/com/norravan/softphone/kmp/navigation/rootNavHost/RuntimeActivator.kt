/*
 * Marks the softphone runtime active through NavigationManager without navigating, so unlike
 * BottomNavigationRedirect it leaves the back stack untouched.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import com.norravan.softphone.kmp.navigation.NavigationManager
import kotlinx.coroutines.CoroutineScope

internal class RuntimeActivator
constructor(
    private val navigationManager: NavigationManager,
) {
    suspend operator fun invoke(scope: CoroutineScope): Unit {
        navigationManager.setSoftphoneRuntimeActive(true)
    }
}
