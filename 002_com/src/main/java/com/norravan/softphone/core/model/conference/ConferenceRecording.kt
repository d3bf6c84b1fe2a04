/*
 * Immutable record of one room recording; only id and roomName must be given, others default.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceRecording(
    val id: String,
    val roomName: String,
    val participantIdentity: String = "",
    val format: String = "mp3",
    val filePath: String = "",
    val startedAt: String = "",
    val stoppedAt: String = "",
)
