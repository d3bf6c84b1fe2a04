/*
 * Holds one immutable snapshot of a dialogs screen: dialog loading and paging fields, an optional
 * toast, and a separate message list with its own loading state.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.dialogs

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * Defaults give an empty list with limit 30 and offset 0. totalCount defaults to null, which is
 * not the same as zero. The optional toast defaults to null, meaning none.
 */
data class DialogsVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val initState: InitStates = InitStates.DEFAULT,
    val dialogs: List<Dialog> = emptyList(),
    val currentLimit: Int = 30,
    val currentOffset: Int = 0,
    val totalCount: Int? = null,
    val hasNextPage: Boolean = false,
    val isLoadingNextPage: Boolean = false,
    val toastNotification: ToastNotificationTypes? = null,
    val messages: List<DialogMessage> = emptyList(),
    val messagesLoadingState: LoadingStates = LoadingStates.DEFAULT
)
