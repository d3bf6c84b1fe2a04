/*
 * Declares SMS storage and sending: reading stored messages for a phone number as a Flow, fetching
 * messages and saving them, sending peer-to-peer messages over a chosen channel, wiping stored
 * messages, and holding the SIP account picked for outgoing SMS.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsSendChannels
import kotlin.Result
import kotlin.Unit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SmsRepository {
    /**
     * Takes the period bounds as Long. fetchSmsMessagesAndSave takes them as String, so callers
     * hold both forms.
     */
    suspend fun getSmsMessagesFromDatabase(phoneNumber: String, periodStart: Long, periodEnd: Long): Result<Flow<List<Sms>>>
    suspend fun fetchSmsMessagesAndSave(phoneNumber: String, periodStart: String, periodEnd: String): Result<Unit>
    suspend fun sendP2P(from: String, to: String, message: String, channel: SmsSendChannels): Result<Unit>
    suspend fun removeAllSmsFromDatabase(): Result<Unit>

    /**
     * SIP account selected by the user for outgoing SMS; `null` when not selected.
     */
    val selectedSmsSipAccountId: StateFlow<String?>
    /**
     * Accepts null as well as an id.
     */
    fun setSelectedSmsSipAccountId(accountId: String?)
    fun clearSelectedSmsSipAccount()
}
