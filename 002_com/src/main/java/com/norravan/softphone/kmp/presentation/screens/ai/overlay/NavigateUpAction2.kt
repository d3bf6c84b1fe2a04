/*
 * Adapts a held NavHostController into a callable that navigates up on invoke.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.overlay

import androidx.navigation.NavHostController

// Bound reference to NavHostController.navigateUp.
private class NavigateUpAction2(
    private val receiver: NavHostController
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // The Boolean from navigateUp is returned as is to the caller.
        return receiver.navigateUp()
    }
}
