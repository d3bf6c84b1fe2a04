/*
 * Runs onUnavailable when it is supplied; only a null callback falls back to navigateUp on the
 * controller.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import androidx.navigation.NavController

private suspend fun navigateUpOrUnavailable(
    onUnavailable: (() -> Unit)?,
    navController: NavController
) {
    if (onUnavailable != null) onUnavailable() else navController.navigateUp()
}
