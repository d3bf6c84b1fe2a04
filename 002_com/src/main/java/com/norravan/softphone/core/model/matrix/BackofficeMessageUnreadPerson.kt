/*
 * Holds a user ID, optional name, and status and presence both now and at send time.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeMessageUnreadPerson(
    val userId: String,
    val name: String?,
    val statusNow: BackofficeLkStatus?,
    val statusAtSend: BackofficeLkStatus?,
    val presenceNow: BackofficeMessengerPresence?,
    val presenceAtSend: BackofficeMessengerPresence?,
)
