/*
 * Holds a thread's screen state; only subdialogId, title and canTake must be supplied, while rows
 * and status flags default to empty and false.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
data class ContactCenterThreadUiState(
    val subdialogId: Long,
    val title: ContactCenterCustomerNameUi?,
    val canTake: Boolean,
    val rows: List<ContactCenterThreadRowUi> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isSending: Boolean = false,
    val isTaking: Boolean = false,
    val hasActionError: Boolean = false,
)
