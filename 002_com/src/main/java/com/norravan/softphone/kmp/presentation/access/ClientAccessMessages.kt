package com.norravan.softphone.kmp.presentation.access

import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.kmp.utils.showNotificationResource
import com.norravan.superapp.designsystem.resources.Res
import com.norravan.superapp.designsystem.resources.client_access_refresh_failed
import com.norravan.superapp.designsystem.resources.client_access_service_unavailable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Shows [ClientAccessMessage]s as localized notifications: a [ClientAccessMessage]
 * shows the matching localized string.
 *
 * Repeats are de-duplicated here: the same message within 2s of the last
 * shown one is suppressed, so a burst of identical messages surfaces one
 * notification instead of several.
 */
class ClientAccessMessages(private val scope: CoroutineScope) {

    /**
     * Only the most recently shown message is kept, so A, B, A within 2s shows all three. It stays
     * null until the first show.
     */
    private var last: Pair<ClientAccessMessage, TimeMark>? = null

    fun show(message: ClientAccessMessage) {
        val previous = last
        // A suppressed repeat leaves the mark unchanged, so the window runs from the last shown
        // toast. With repeats every 1s, toasts appear at 0s, 2s and 4s.
        if (previous != null && previous.first == message && previous.second.elapsedNow() < DEDUP_WINDOW) return
        last = message to TimeSource.Monotonic.markNow()
        scope.launch {
            showNotificationResource(
                when (message) {
                    ClientAccessMessage.SERVICE_UNAVAILABLE ->
                        Res.string.client_access_service_unavailable

                    ClientAccessMessage.REFRESH_FAILED -> Res.string.client_access_refresh_failed
                }
            )
        }
    }

    private companion object {
        val DEDUP_WINDOW: Duration = 2.seconds
    }
}
