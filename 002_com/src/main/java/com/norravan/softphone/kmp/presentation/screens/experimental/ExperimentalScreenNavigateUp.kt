/*
 * Given a NavController, yields a callback that calls navigateUp and returns its Boolean result.
 */
package com.norravan.softphone.kmp.presentation.screens.experimental

import androidx.navigation.NavController

internal val ExperimentalScreenNavigateUp: (NavController) -> () -> Boolean =
    { navController -> { navController.navigateUp() } }
