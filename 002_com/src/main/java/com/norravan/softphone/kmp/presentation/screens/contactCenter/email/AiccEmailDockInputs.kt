package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.Immutable

/**
 * Resolved inputs for an inline dock.
 */
@Immutable
data class AiccEmailDockInputs(
    /** Source text for the dock, or null when there is none. */
    val source: String?,
    /** Whether the dock is disabled. */
    val disabled: Boolean,
)
