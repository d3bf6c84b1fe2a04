/*
 * Checks that the conference participant and chat message mappers carry fields across unchanged
 * and that they derive the role and platform.
 */
package com.norravan.softphone.conference.mappers

import com.eddyslarez.kmpsiprtc.services.conference.LkChatMessage
import com.eddyslarez.kmpsiprtc.services.conference.LkParticipant
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceParticipantPlatform
import kotlin.test.Test
import kotlin.test.assertEquals

class ConferenceMappersTest {
    @Test
    fun `participant keeps mic, camera and hand state, role is participant, platform comes from the marker`() {
        // The platform marker has surrounding spaces and mixed case, so the expected LINUX value
        // requires the mapper to trim it and match it regardless of case.
        val lk = LkParticipant(
            identity = "u1", name = "Ann", isLocal = true, isAudioEnabled = true, isVideoEnabled = false,
            isHandRaised = true, handRaisedAt = 42L, platform = " Linux ",
        )
        assertEquals(
            ConferenceParticipant(
                identity = "u1", name = "Ann", role = "participant", isLocal = true, isAudioEnabled = true,
                isVideoEnabled = false, isHandRaised = true, handRaisedAt = 42L,
                platform = ConferenceParticipantPlatform.LINUX,
            ),
            lk.toDomain(),
        )
        val message = LkChatMessage("m1", "Ann", "u1", "hi", timestamp = 7L, isLocal = true).toDomain()
        // Pairing the two fields lets a single assertion cover both the timestamp and the local
        // flag.
        assertEquals(7L to true, message.timestamp to message.isLocal)
    }
}
