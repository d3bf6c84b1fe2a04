/*
 * Carries the status plus the Material3 snackbar fields. By default it has no action label and no
 * dismiss action, and it shows for the Short duration.
 */
package com.norravan.softphone.core_ui.views.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

data class DefaultSnackBarVisuals(
    val status: DefaultSnackBarStatus,
    override val message: String,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = SnackbarDuration.Short
) : SnackbarVisuals
