/*
 * Wraps navigate-up as a function object whose result tells whether the navigation controller
 * succeeded in moving up.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.navigation.NavHostController

private class NavigateUpAction(
    private val navController: NavHostController,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return navController.navigateUp()
    }
}
