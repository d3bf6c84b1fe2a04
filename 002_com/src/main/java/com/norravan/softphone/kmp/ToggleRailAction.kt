package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.navigation.NavigationManager

/**
 * Callback that only forwards to NavigationManager.toggleRail.
 */
private class ToggleRailAction(
    private val navigationManager: NavigationManager,
) : () -> Unit {
    override fun invoke(): Unit = navigationManager.toggleRail()
}
