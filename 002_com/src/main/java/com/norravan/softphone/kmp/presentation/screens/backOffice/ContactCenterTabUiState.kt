/*
 * List state for one tab; the defaults describe an empty, idle, unfiltered tab with no error, no
 * badge and nothing more to load.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
data class ContactCenterTabUiState(
    val rows: List<ContactCenterRowUi> = emptyList(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val waitingBadge: String? = null,
    val isFiltered: Boolean = false,
)
