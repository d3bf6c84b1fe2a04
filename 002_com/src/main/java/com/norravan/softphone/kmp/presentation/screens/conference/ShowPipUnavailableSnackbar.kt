/*
 * Shows the given message in the snackbar host.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.material3.SnackbarHostState

private suspend fun showPipUnavailableSnackbar(
    snackbarHostState: SnackbarHostState,
    pipUnavailableMessage:
    String,
) {
    // Suspends the caller until the snackbar leaves the screen.
    snackbarHostState.showSnackbar(pipUnavailableMessage)
}
