/*
 * Shuts down a softphone session and handles leaving the contact center. stop() marks the runtime
 * inactive, runs the conference and native-call cleanup steps on the main dispatcher, and then
 * sends the presence goodbye. leaveContactCenter() logs out of chat separately. Both contact
 * center paths do nothing unless the CONTACT_CENTER feature is enabled.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.utils.DiagLog
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.conference.ConferenceSessionLifecycle
import com.norravan.softphone.sip.callManager.IncomingCallHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SessionResources : KoinComponent {
    private val navigationManager: NavigationManager by inject()
    private val conferences: ConferenceSessionLifecycle by inject()
    private val incomingCalls: IncomingCallHandler by inject()
    private val aiccPresence: AiccPresenceRepository by inject()
    private val aiccChat: AiccChatRepository by inject()
    /**
     * Time limit passed to cleanupSessionSteps for the presence goodbye; it is shorter than the
     * 3-second chat logout limit.
     */
    private const val CONTACT_CENTER_BYE_WAIT_MS = 1_000L

    /**
     * The goodbye starts only after the main-dispatcher block has returned.
     */
    suspend fun stop() {
        navigationManager.setSoftphoneRuntimeActive(false)
        withContext(Dispatchers.Main) {
            cleanupSessionSteps(
                "Conferencias" to { conferences.releaseAll() },
                "Llamadas nativas" to { incomingCalls.stopSession() }
            )
        }
        sayContactCenterBye()
    }

    suspend fun leaveContactCenter() {
        if (!contactCenterAvailable()) return
        try {
            // withTimeoutOrNull returns null after 3 seconds, so a stalled logout is dropped
            // silently, with no exception and no log entry.
            withTimeoutOrNull(3_000L) { aiccChat.logout() }
        } catch (cancelled: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being logged as a
            // logout failure.
            throw cancelled
        } catch (error: Exception) {
            DiagLog.e("SessionCleanup", "Contact Center: ${error.message}")
        }
    }

    private suspend fun sayContactCenterBye() {
        if (!contactCenterAvailable()) return
        cleanupSessionSteps(
            "Contact Center" to { aiccPresence.sayBye() },
            timeoutMs = CONTACT_CENTER_BYE_WAIT_MS
        )
    }

    private fun contactCenterAvailable(): Boolean =
        AppFeatures.contains(AppFeature.CONTACT_CENTER)
}
