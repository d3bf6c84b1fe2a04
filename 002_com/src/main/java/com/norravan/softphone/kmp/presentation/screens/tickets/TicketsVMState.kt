/*
 * Holds the tickets screen state as one immutable value, so any change means copying it with new
 * fields. Every field has a default, so a bare constructor gives the starting state: empty lists,
 * false flags and a null toast.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket

internal data class TicketsVMState(
    val isDarkTheme: Boolean = false,
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val initState: InitStates = InitStates.DEFAULT,
    val tickets: List<Ticket> = emptyList(),
    val attachments: List<Attachment> = emptyList(),
    val isNeedGoBack: Boolean = false,
    val isInvalidFormatError: Boolean = false,
    val toastNotification: ToastNotificationTypes? = null,
)
