/*
 * Replaces the whole smsMessagesMap in the view model state with the given map, leaving the other
 * state fields as they were.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.model.sms.Sms

internal class SendP2PStateUpdate(
    private val vm: SmsVM,
    private val newMessageMap: Map<String, List<Sms>>
) {

    suspend fun run() {

        vm._state.value = vm._state.value.copy(
            smsMessagesMap = newMessageMap
        )
    }
}
