/*
 * Sets the server error toast by assigning a copy of the screen state, so every other field stays
 * unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/** Shows the server error toast. */
internal fun SmsVM.markRecipientForApiError() {
    _state.value =
        _state.value.copy(
            toastNotification = ToastNotificationTypes.SERVER_ERROR,
        )
}
