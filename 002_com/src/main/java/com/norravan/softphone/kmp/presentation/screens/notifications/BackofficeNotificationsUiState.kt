package com.norravan.softphone.kmp.presentation.screens.notifications

import com.norravan.softphone.core.model.notification.BackofficeInAppNotification

/**
 * State of the notification bell and its panel, written by [BackofficeNotificationsVM].
 */
data class BackofficeNotificationsUiState(
    val isAvailable: Boolean = false,
    val isOpen: Boolean = false,
    val unreadCount: Int = 0,
    val items: List<BackofficeInAppNotification> = emptyList(),
    val totalCount: Int = 0,
    val isLoading: Boolean = false,
    val error: Boolean = false,
    val isLoadingMore: Boolean = false,
    val loadMoreError: Boolean = false,
    val isMarkingAll: Boolean = false,
    val markAllError: Boolean = false,
) {
    val hasUnread: Boolean get() = unreadCount > 0

    // A failed page waits for retry(), which clears loadMoreError before it loads again.
    val canLoadMore: Boolean
        get() = items.size < totalCount && !isLoading && !isLoadingMore && !loadMoreError
}
