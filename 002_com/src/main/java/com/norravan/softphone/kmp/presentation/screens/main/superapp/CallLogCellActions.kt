package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.runtime.Immutable

/**
 * Callbacks for the actions of a call log cell. Optional actions are null when unavailable.
 */
@Immutable
internal data class CallLogCellActions(
    val onCall: () -> Unit,
    val onCopy: () -> Unit,
    val onAddToContacts: (() -> Unit)?,
    val onDelete: () -> Unit,
    val onOpenRecording: (() -> Unit)?,
)
