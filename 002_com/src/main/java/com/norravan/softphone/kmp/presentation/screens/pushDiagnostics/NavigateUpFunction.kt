/*
 * Wraps navigateUp as a function value that returns whether the controller actually moved up.
 */
package com.norravan.softphone.kmp.presentation.screens.pushDiagnostics

import androidx.navigation.NavController

internal class NavigateUpFunction(
    private val navController: NavController,
) : () -> Boolean {
    override operator fun invoke(): Boolean = navController.navigateUp()
}
