/*
 * Pairs participant and track ids with a nativeTrack typed Any?, so users must cast it.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceVideoTrackHandle(
    val participantIdentity: String, val trackSid: String,
    val nativeTrack: Any?, val isScreenShare: Boolean = false
)
