/*
 * Names one participant's track by its sid and flags whether it is a screen share.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

data class ConferenceTrackSelection(
    val participantIdentity: String,
    val trackSid: String,
    val isScreenShare: Boolean
)
