/*
 * Holds the local media flags, all false by default, so a fresh instance means every medium is off
 * and nothing is pending.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceMediaState(
    val microphoneEnabled: Boolean = false,
    val cameraEnabled: Boolean = false,
    val screenShareEnabled: Boolean = false,
    val screenSharePending: Boolean = false,
)
