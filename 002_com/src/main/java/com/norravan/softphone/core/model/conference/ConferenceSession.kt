/*
 * Immutable session record; endedAt stays null and the text fields stay empty unless supplied.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceSession(
    val sessionId: String, val roomId: String, val roomName: String = "",
    val startedAt: String = "", val endedAt: String? = null, val participantCount: Int = 0
)
