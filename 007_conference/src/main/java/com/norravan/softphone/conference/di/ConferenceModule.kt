/*
 * Registers two Koin singletons: a ConferenceLiveKitManager whose options come from a safety
 * switch, and the ConferenceManager implementation, which is handed that same manager instance so
 * both work on one conference connection layer.
 */
package com.norravan.softphone.conference.di

import com.eddyslarez.kmpsiprtc.services.conference.ConferenceLiveKitManager
import com.eddyslarez.kmpsiprtc.services.conference.ConferenceOptions
import com.norravan.softphone.conference.ConferenceManagerImpl
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.service.conference.ConferenceManager
import org.koin.dsl.module

/** Koin wiring for the multi-party conference surface. */
val conferenceModule = module {
    // Because this is a single, the CONFERENCE_KEEP_AUDIO switch is read only once, when the
    // instance is first created; flipping the switch afterwards does not change the options of the
    // existing manager.
    single<ConferenceLiveKitManager> {
        ConferenceLiveKitManager(
            options = ConferenceOptions(
                keepAudioAlive = SafetySwitches.isEnabled(
                    SafetySwitch.CONFERENCE_KEEP_AUDIO,
                ),
            ),
        )
    }
    // get resolves the singleton declared above, so there is exactly one ConferenceLiveKitManager
    // shared by every consumer of ConferenceManager.
    single<ConferenceManager> {
        ConferenceManagerImpl(
            lkManager = get<ConferenceLiveKitManager>(),
        )
    }
}
