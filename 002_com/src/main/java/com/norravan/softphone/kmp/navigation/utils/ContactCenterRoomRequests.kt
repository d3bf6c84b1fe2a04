package com.norravan.softphone.kmp.navigation.utils

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One-shot channel for "open chat room <roomId>" requests that originate
 * outside the chat screens. The consumer (a [ContactCenterRoomRequestsEffect])
 * must be on screen to pick them up.
 *
 * [request] records a [Request] instead of the bare roomId so a stale request
 * can't jump the tab out from under the user much later. Consumers drop
 * requests older than [MAX_AGE].
 *
 * [Request.thread] is optional; a blank thread is stored as null, and the
 * consumer then opens the room without a thread.
 */
object ContactCenterRoomRequests {
    /**
     * Not a data class, so equality is identity: a repeated roomId still emits, and take matches
     * only this exact instance.
     */
    class Request(val roomId: String, internal val at: TimeMark, val thread: String? = null)

    private val _pending = MutableStateFlow<Request?>(null)
    val pending: StateFlow<Request?> = _pending.asStateFlow()

    /** How long a pending request stays actionable. */
    val MAX_AGE: Duration = 1.minutes

    fun request(roomId: String, now: TimeMark = TimeSource.Monotonic.markNow(), thread: String? = null) {
        if (roomId.isBlank()) return
        // A blank thread becomes null, so the consumer opens the room without a thread.
        _pending.value = Request(roomId, now, thread.takeIf { !it.isNullOrBlank() })
    }

    /**
     * Atomically claims [request]: clears [pending] and returns the roomId
     * only if [request] is still the current one (i.e. a newer [request] call
     * hasn't superseded it) and isn't older than [maxAge]. Returns null
     * otherwise.
     */
    fun take(request: Request, maxAge: Duration = MAX_AGE): String? {
        val claimed = _pending.compareAndSet(request, null)
        if (!claimed) return null
        // Pending is already cleared here, so an expired request is discarded rather than kept for
        // later.
        return request.roomId.takeIf { request.at.elapsedNow() <= maxAge }
    }
}
