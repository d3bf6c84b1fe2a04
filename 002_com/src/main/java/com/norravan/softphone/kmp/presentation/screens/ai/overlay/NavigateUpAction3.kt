/*
 * Lets up-navigation on a captured NavHostController be handed around as a plain function value.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.overlay

import androidx.navigation.NavHostController

// Bound reference to NavHostController.navigateUp.
private class NavigateUpAction3(
    private val receiver: NavHostController
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // The caller receives navigateUp's own success flag.
        return receiver.navigateUp()
    }
}
