/*
 * Pairs a socket event with its payload, version string and receive time in epoch milliseconds;
 * every field is required.
 */
package com.norravan.softphone.core.model.contactcenter

import com.norravan.softphone.core.model.socket.ContactCenterSocketEvents

data class SocketMessage(
    val event: ContactCenterSocketEvents,
    val receivedAtEpochMs: Long,
    val version: String,
    val data: ContactCenterSocketEventData,
)
