/*
 * Checks which video track pictureInPictureRemoteShare picks from a hand-built ConferenceUiState,
 * with no view model involved.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ConferencePictureInPictureTest {
    @Test
    fun `picture-in-picture shows a remote screen share, never the own one or one while sharing`() {
        val me = ConferenceParticipant(identity = "me", name = "Me", isLocal = true)
        val bob = ConferenceParticipant(identity = "bob", name = "Bob")
        val myShare = ConferenceVideoTrackHandle("me", "s1", null, isScreenShare = true)
        val bobCamera = ConferenceVideoTrackHandle("bob", "c2", null)
        val bobShare = ConferenceVideoTrackHandle("bob", "s2", null, isScreenShare = true)
        // Bob and his share are each listed twice, yet a single bobShare is still the result, and
        // the camera track is passed over.
        val state = ConferenceUiState(
            participants = listOf(me, bob, bob),
            videoTracks = listOf(myShare, bobCamera, bobShare, bobShare),
        )
        assertEquals(bobShare, state.pictureInPictureRemoteShare())
        // With only the own share and a camera track left, there is no answer.
        assertNull(state.copy(videoTracks = listOf(myShare, bobCamera)).pictureInPictureRemoteShare())
        // A pending own screen share hides Bob's share as well.
        assertNull(state.copy(mediaState = ConferenceMediaState(screenSharePending = true)).pictureInPictureRemoteShare())
    }
}
