/*
 * Fetches read data for one event, identified by both its catalog room id and its event id.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeMessageReads

/**
 * Message-related queries (read receipts).
 */
interface BackofficeMessagesRepository {

    suspend fun getMessageReads(catalogRoomId: String, eventId: String): BackofficeMessageReads
}
