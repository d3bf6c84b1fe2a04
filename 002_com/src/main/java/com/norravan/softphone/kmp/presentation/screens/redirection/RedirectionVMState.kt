/*
 * Immutable state holder for the redirection screen; every field has a default, so
 * RedirectionVMState() gives a starting state and changes go through copy().
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.telephony.CompositeDid
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * userContragent and toastNotification are nullable and start as null, while data starts as an
 * empty list.
 */
data class RedirectionVMState(
    val initState: InitStates = InitStates.DEFAULT,
    val loadingState: LoadingStates = LoadingStates.DEFAULT,

    val data: List<CompositeDid> = emptyList(),
    val userContragent: UserContragent? = null,

    val toastNotification: ToastNotificationTypes? = null
)
