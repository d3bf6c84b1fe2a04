/*
 * Function object that calls toggleRail on the navigation manager, so it can be passed wherever a
 * no-argument Unit callback is expected.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import com.norravan.softphone.kmp.navigation.NavigationManager

internal class ToggleRailFunction(
    private val navigationManager: NavigationManager
) : () -> Unit {
    override fun invoke() {
        navigationManager.toggleRail()
    }
}
