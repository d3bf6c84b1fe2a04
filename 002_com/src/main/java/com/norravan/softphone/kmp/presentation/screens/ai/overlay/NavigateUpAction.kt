/*
 * Wraps a NavHostController so its up-navigation fits any no-argument Boolean function slot.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.overlay

import androidx.navigation.NavHostController

// Bound reference to NavHostController.navigateUp.
private class NavigateUpAction(
    private val receiver: NavHostController
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Passes navigateUp's result straight through unchanged.
        return receiver.navigateUp()
    }
}
