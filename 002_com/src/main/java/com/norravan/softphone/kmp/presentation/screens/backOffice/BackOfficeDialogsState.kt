/*
 * Holds one immutable snapshot of the back-office dialogs screen: the selected category, dialog
 * lists with pagination, search text, socket state, the open dialog's messages and progress or
 * error flags. Every field is a val with a default, so a no-argument instance is the starting
 * state and any change means building a copy.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.model.contactcenter.SubdialogsWithPagination
import com.norravan.softphone.core.model.socket.SocketConnectionState

/**
 * loadErrors can mark several categories at once, while loadingMoreCategory names at most one and
 * is null when none is loading; data class equality compares every field, so bumping
 * sendSuccessVersion alone yields an unequal state.
 */
data class BackOfficeDialogsState(
    val selectedCategory: BackOfficeDialogsCategory = BackOfficeDialogsCategory.NEW,
    val newDialogs: List<Dialog> = emptyList(),
    val queue: SubdialogsWithPagination = SubdialogsWithPagination(),
    val loadErrors: Set<BackOfficeDialogsCategory> = emptySet(),
    val missed: SubdialogsWithPagination = SubdialogsWithPagination(),
    val current: SubdialogsWithPagination = SubdialogsWithPagination(),
    val searchQuery: String = "",
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val loadingMoreCategory: BackOfficeDialogsCategory? = null,
    val hasLoadedOnce: Boolean = false,
    val hasLoadError: Boolean = false,
    val connectionState: SocketConnectionState = SocketConnectionState.Idle,
    val messages: List<DialogMessage> = emptyList(),
    val messagesDialogId: Long? = null,
    val isMessagesLoading: Boolean = false,
    val hasMessagesError: Boolean = false,
    val isActionInProgress: Boolean = false,
    val isSendingMessage: Boolean = false,
    val hasActionError: Boolean = false,
    val sendSuccessVersion: Int = 0,
)
