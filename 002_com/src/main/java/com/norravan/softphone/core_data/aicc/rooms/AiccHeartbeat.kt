package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccHeartbeatReply
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The app-level presence heartbeat.
 *
 * While running (one path, never two timers), it beats once immediately
 * ([start] beats right away) and then every 60 s with the list of open
 * [rooms] (at most 20), attaching the marker returned by [activeAt] when
 * there is one.
 *
 * Three flicker-avoidance rules are enforced here, not left to the caller:
 *  1. **Baseline on the first reply** — the `idle_exit_at` it carries is
 *     recorded, never broadcast. A persisted marker from before this process
 *     is not "just now".
 *  2. **Strictly changing from that baseline** — equal values are ignored.
 *  3. **Monotonic** — a marker comparing older than the last one heard is a
 *     stale heartbeat answered out of order; dropped. Markers compare by
 *     *instant*, so two encodings of the same instant are equal.
 *
 * Failures — transport errors and non-success replies — are swallowed: a
 * missed beat is harmless; the next one goes out on the next tick.
 *
 * @param send the heartbeat call.
 * @param rooms snapshot of the room set, read per beat.
 * @param onIdleExit called with the new instant when the marker changed
 *   after the baseline.
 * @param onAnswered called on every successful beat while not stopped.
 * @param scheduler injected ([AiccPresenceScheduler]): the host provides
 *   lifecycle and cadence, this class carries the three flicker rules.
 * @param activeAt returns the user's current interaction instant, or null
 *   when none is known; defaults to no marker.
 */
class AiccHeartbeat(
    private val send: suspend (rooms: List<String>, active: String?) -> AiccResult<AiccHeartbeatReply>,
    private val rooms: () -> List<String>,
    private val onIdleExit: (String) -> Unit,
    private val onAnswered: () -> Unit,
    private val scheduler: AiccPresenceScheduler,
    private val activeAt: () -> String? = { null },
) {

    private val lock = Mutex()
    private var cancel: (() -> Unit)? = null

    // Guarded by `lock`; a reply that arrives after stop() leaves them untouched.
    private var answered = false
    private var lastExit: String? = null // the last instant actually heard

    var stopped: Boolean = false
        private set

    fun start() {
        // Guards against a second timer: a repeated start() is a no-op, and so is any start()
        // after stop().
        if (stopped || cancel != null) return
        beat()
        cancel = scheduler.every(60_000L) { beat() }
    }

    /** Fires one heartbeat immediately. Independent of the cadence. */
    fun beat() {
        if (stopped) return
        // At most 20 rooms go out per beat; the rest are left out.
        val open = rooms().take(20)
        val active = activeAt()
        scheduler.launch {
            // Cancellation is rethrown so the scope can still cancel the beat; any other exception
            // counts as a missed beat.
            val reply = try {
                send(open, active)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                null
            }
            if (reply !is AiccResult.Success) return@launch
            // The lock keeps concurrent replies from interleaving their updates to answered and
            // lastExit.
            lock.withLock { heard(reply.value.idleExitAt) }
        }
    }

    fun stop() {
        // This is set before cancelling, so a tick or reply already in flight returns early.
        stopped = true
        cancel?.invoke()
        cancel = null
    }

    @Suppress("ReturnCount")
    private fun heard(at: String?) {
        if (stopped) return
        onAnswered() // even for a dropped marker

        // A first reply with a null marker still uses up the baseline, so the next non-null marker
        // is broadcast.
        val first = !answered
        answered = true

        if (at == null || at == lastExit) return // nothing to do, and no baseline

        // Strictly monotonic by instant (rule 3): a marker comparing older —
        // whichever encoding either side used — is an older fact that arrived
        // late. Rejecting it keeps lastExit from retreating into a false
        // advance. (A string tie-break would re-broadcast a marker merely
        // re-encoded, e.g. "…:00Z" vs "…:00.000Z".)
        val incoming = AiccChannels.epochMillis(at)
        // If either side fails to parse, or nothing is recorded yet, the marker is accepted.
        // Example: recorded 12:00:05Z, incoming 12:00:03Z is dropped.
        val recorded = AiccChannels.epochMillis(lastExit)
        if (incoming != null && recorded != null && incoming < recorded) return

        lastExit = at // record before anyone observes it
        if (!first) onIdleExit(at) // the baseline is recorded, never broadcast
    }
}
