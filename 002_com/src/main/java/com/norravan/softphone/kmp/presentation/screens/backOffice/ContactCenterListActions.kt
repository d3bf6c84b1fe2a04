package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

/** Intenciones de la lista. */
@Immutable
data class ContactCenterListActions(
    val onSelectTab: (ContactCenterTab) -> Unit,
    val onRefresh: (ContactCenterTab) -> Unit,
    val onLoadMore: (ContactCenterTab) -> Unit,
    val onTake: (Long) -> Unit,
    val onOpenThread: (Long) -> Unit,
    val onRetryConnection: () -> Unit,
    /** Búsqueda por texto. */
    val onSearchChange: (String) -> Unit = {},
)
