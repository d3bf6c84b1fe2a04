package com.norravan.softphone.core.model.matrix

/**
 * Один сотрудник с его статусами, присутствием в мессенджере и отметками активности.
 */
data class BackofficeActivityPerson(
    val userId: Int,
    val matrixUserId: String,
    val name: String,
    val departments: List<String>,
    val statusNow: BackofficeLkStatus?,
    val presenceNow: BackofficeMessengerPresence?,
    val segments: List<BackofficeActivityStatusSegment>,
    val presence: List<BackofficeActivityPresenceSegment>,
    val marks: List<BackofficeActivityMark>,
)
