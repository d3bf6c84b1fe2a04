/*
 * Pairs the conference room that could not be joined with a message.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceRoom

private data class ConferenceJoinFailure(
    val room: ConferenceRoom,
    val message: String,
)
