/*
 * Replaces the message list stored under one conversation key with the given list, and keeps every
 * other key.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.model.sms.Sms

internal class SendP2PMapUpdate(
    private val vm: SmsVM,
    private val to: String,
    private val successConversationsList: List<Sms>
) {

    suspend fun run() {

        // mapValues only rewrites keys that already exist. If to is not yet a key, the map stays
        // the same and no conversation is added.
        val updatedMap =
            vm._state.value.smsMessagesMap.mapValues { (key, currentList) ->

                if (key == to) {

                    successConversationsList

                } else {

                    currentList
                }
            }

        vm._state.value = vm._state.value.copy(
            smsMessagesMap = updatedMap
        )
    }
}
