/*
 * Holds one snapshot of a conference stage: an optional screen share with its presenter, a list of
 * screen shares, and tiles.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

/**
 * As a data class, two models are equal only when all four fields are equal.
 */
internal data class ConferenceStageModel(
    val screenShare: ConferenceVideoTrackHandle?,
    val screenSharePresenter: ConferenceParticipant?,
    val screenShares: List<ConferenceVideoTrackHandle>,
    val tiles: List<ConferenceTile>
)
