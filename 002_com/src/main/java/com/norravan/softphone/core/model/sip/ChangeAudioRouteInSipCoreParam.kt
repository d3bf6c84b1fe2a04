/*
 * Pairs a call id with the audio unit its audio should route to.
 */
package com.norravan.softphone.core.model.sip

data class ChangeAudioRouteInSipCoreParam(
    val callId: String,
    val audioUnit: AudioUnit,
)
