/*
 * Keeps manually entered SipAccount records observable through the Flow from getAll. Every write
 * returns Result<Unit>, including adding, editing, enabling, ringtone changes, deletion, and
 * choosing or clearing the current account.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.flow.Flow

interface ManualSipRepository {
    fun getAll(): Flow<List<SipAccount>>
    suspend fun add(
        label: String,
        username: String,
        password: String,
        server: String,
        outboundDid: String,
        lkNumber: String
    ): Result<Unit>

    suspend fun delete(id: Int): Result<Unit>
    suspend fun updateEnabled(id: Int, isEnabled: Boolean): Result<Unit>
    /**
     * Takes the same six strings as add, plus the Int id of the record to change.
     */
    suspend fun updateAccount(
        id: Int,
        label: String,
        username: String,
        password: String,
        server: String,
        outboundDid: String,
        lkNumber: String
    ): Result<Unit>

    /**
     * Either ringtone URI may be null.
     */
    suspend fun updateRingtones(id: Int, ringtoneUri: String?, rbtUri: String?): Result<Unit>
    suspend fun deleteAll(): Result<Unit>
    suspend fun setCurrent(id: Int): Result<Unit>
    suspend fun clearCurrent(): Result<Unit>
}
