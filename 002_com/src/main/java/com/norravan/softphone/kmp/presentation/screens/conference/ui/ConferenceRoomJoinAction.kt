/*
 * Turns a join callback and its room into a no-argument click handler that calls onJoin with that
 * room on every invoke.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import com.norravan.softphone.core.model.conference.ConferenceRoom

internal class ConferenceRoomJoinAction(
    private val onJoin: (ConferenceRoom) -> Unit,
    private val room: ConferenceRoom,
) : () -> Unit {
    override fun invoke() {
        onJoin(room)
    }
}
