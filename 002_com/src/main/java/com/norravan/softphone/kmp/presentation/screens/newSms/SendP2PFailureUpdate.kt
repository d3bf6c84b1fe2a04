/*
 * Replaces the message list stored under the recipient key with the given failure list and raises
 * the server error toast, both in one state assignment.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

internal fun SmsVM.applyP2PFailures(to: String, failureConversationsList: List<Sms>) {
    _state.value =
        _state.value.copy(
            smsMessagesMap = _state.value.smsMessagesMap.mapValues { (key, value) ->
                if (key == to) {
                    failureConversationsList
                } else {
                    value
                }
            },
            toastNotification = ToastNotificationTypes.SERVER_ERROR,
        )
}
