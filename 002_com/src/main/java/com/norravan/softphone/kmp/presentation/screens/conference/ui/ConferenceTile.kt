/*
 * Pairs a conference participant with a nullable camera video track handle as one tile value.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

data class ConferenceTile(
    val participant: ConferenceParticipant,
    val camera: ConferenceVideoTrackHandle?
)
