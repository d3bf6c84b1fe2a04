/*
 * Keeps a single Centrifugo socket open only while the feature is enabled, an account is known and
 * non-null, the app is foregrounded and at least one collector listens, and fans each publication
 * out to that channel's collectors. Every input (the enabled and account flows, setForeground, and
 * collectors starting or stopping events) changes loop state on the client's scope and then calls
 * sync, which shuts down, starts an idle grace timer or starts connect. connect hands a fresh
 * socket to opened, which starts the reader and watchdog and sends the connect command;
 * onConnected then subscribes each channel and onReply records grants or rejections. Failures go
 * through lost, which tears down and schedules a jittered retry from aiccLiveBackoffMs, while the
 * generation counter makes any stale coroutine drop its result. state and channels are republished
 * after each step.
 */
package com.norravan.softphone.core_data.aicc.live

import com.norravan.softphone.core.model.aicc.live.AiccLiveChannels
import com.norravan.softphone.core.model.aicc.live.AiccLiveConnection
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.AiccLiveState
import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * [AiccLiveFeed] over one shared Centrifugo connection. All loop state is
 * confined to [scope]; results of suspending socket calls are revalidated
 * against [generation] before acting.
 *
 * While enabled, signed in and foregrounded, failures reconnect with
 * [aiccLiveBackoffMs].
 */
internal class AiccCentrifugoClient(
    private val scope: CoroutineScope,
    private val url: String?,
    private val connector: AiccLiveConnector,
    enabled: Flow<Boolean>,
    accounts: Flow<String?>,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit = { delay(it) },
    private val jitter: (Long) -> Long = { Random.nextLong(it + 1) },
) : AiccLiveFeed {

    private val _state = MutableStateFlow(AiccLiveState())
    override val state: StateFlow<AiccLiveState> = _state.asStateFlow()

    private val _channels = MutableStateFlow<Map<String, AiccLiveStatus>>(emptyMap())
    override val channels: StateFlow<Map<String, AiccLiveStatus>> = _channels.asStateFlow()

    // No replay and DROP_OLDEST, so tryEmit never fails; a collector that subscribes late sees
    // only later rooms-feed envelopes, and one slower than 64 buffered items loses the oldest.
    private val _roomsFeed = MutableSharedFlow<AiccLiveEnvelope>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val roomsFeed: Flow<AiccLiveEnvelope> = _roomsFeed.asSharedFlow()

    // --- Loop state: scope-confined -------------------------------------

    private val handlers = LinkedHashMap<String, MutableSet<SendChannel<AiccLiveEnvelope>>>()
    private val pending = HashMap<Int, String>() // subscribe command id → channel
    // Channels whose subscribe was refused or that the server unsubscribed; they keep their
    // listeners and are counted as rejected in state until a fresh grant or a new first listener
    // clears them.
    private val rejected = HashSet<String>()
    private var enabledNow = false
    private var foregroundNow = true
    private var account: String? = null
    // False until the accounts flow first emits, so the first value is adopted without counting as
    // an account change.
    private var accountKnown = false
    private var socket: AiccLiveSocket? = null
    // Bumped by connect and tearDown; coroutines capture it and drop their work once it has moved
    // on.
    private var generation = 0
    private var nextId = 1
    // Id of the connect command on the current socket, used to match the connect reply or its
    // error.
    private var connectId = 0
    private var connected = false
    private var reconnecting = false
    // Backoff step for the next retry; reset when disabled, on account change, or after a
    // connection stayed up long enough.
    private var attempts = 0
    // Set when the connect reply arrives and cleared by tearDown; lost reads it first to judge
    // whether the connection was stable.
    private var liveSince: Long? = null
    // 35 000 ms before the server states its ping interval, which equals the default 25 s plus the
    // 10 s slack.
    private var pingTimeoutMs = 35_000L
    private var lastEventAt: Long? = null
    private var retryAt: Long? = null
    private var failures = 0
    private var lastError: String? = null

    private var connectJob: Job? = null
    private var readerJob: Job? = null
    private var retryJob: Job? = null
    private var idleJob: Job? = null
    private var watchdogJob: Job? = null

    init {
        scope.launch {
            // distinctUntilChanged means repeated equal values do not rerun shutDown and sync.
            enabled.distinctUntilChanged().collect { on ->
                enabledNow = on
                if (!on) {
                    shutDown()
                    // Disabling starts the backoff from the first step again when re-enabled.
                    attempts = 0
                }
                sync()
            }
        }
        scope.launch {
            accounts.distinctUntilChanged().collect { id ->
                // First sight establishes; a real account change drops the
                // socket.
                val changed = accountKnown && id != account
                accountKnown = true
                account = id
                if (changed) {
                    shutDown()
                    attempts = 0
                }
                sync()
            }
        }
    }

    // Unbounded so that forwarding to a slow collector never drops events.
    override fun events(channel: String): Flow<AiccLiveEnvelope> = callbackFlow {
        // With the unlimited buffer fused into this callbackFlow, trySend from onPublication only
        // fails once the collector has gone.
        val sink: SendChannel<AiccLiveEnvelope> = this
        // Registration and removal both run on the client's scope.
        scope.launch { add(channel, sink) }
        // Removal is launched rather than run inline so it stays on the client's scope like every
        // other change to handlers.
        awaitClose { scope.launch { remove(channel, sink) } }
    }.buffer(Channel.UNLIMITED)

    /**
     * Shuts the connection down while the app is in the background;
     * returning to the foreground reconnects if it is still wanted.
     */
    override fun setForeground(foreground: Boolean) {
        scope.launch {
            // A repeated value changes nothing, so it neither tears down nor republishes.
            if (foregroundNow == foreground) return@launch
            foregroundNow = foreground
            if (!foreground) shutDown()
            sync()
        }
    }

    private suspend fun add(name: String, sink: SendChannel<AiccLiveEnvelope>) {
        val set = handlers.getOrPut(name) { mutableSetOf() }
        // Only the first collector of a channel triggers the subscribe; later collectors share the
        // existing subscription.
        val first = set.isEmpty()
        set.add(sink)
        if (first) {
            // A new first listener gets a fresh attempt even if the channel was refused earlier.
            rejected.remove(name)
            setChannel(name, AiccLiveStatus.OFFLINE)
            // Without a connected socket the subscribe is sent later by onConnected; sync below
            // starts the connection if needed.
            if (connected) subscribeCommand(name)
        }
        // Called even for a second collector so the listener count in state is refreshed.
        sync()
    }

    private suspend fun remove(name: String, sink: SendChannel<AiccLiveEnvelope>) {
        val set = handlers[name] ?: return
        set.remove(sink)
        if (set.isNotEmpty()) return
        handlers.remove(name)
        rejected.remove(name)
        // Passing null deletes the channel's entry from channels instead of marking it offline.
        setChannel(name, null)
        if (connected) {
            // Best-effort: a lost unsubscribe only costs a reply for a
            // channel nobody listens to.
            val id = nextId++
            send(AiccCentrifugoProtocol.unsubscribe(id, name))
        }
        sync()
    }

    // Unlike sync's guard, an account that has not been reported yet counts as not wanted, so no
    // connection is attempted before the first account value.
    private fun wanted(): Boolean = enabledNow && foregroundNow && url != null &&
        account != null && handlers.isNotEmpty()

    /**
     * Convergence step, called after every state change. An open socket with
     * no listeners gets a 3-second grace before it is closed, so a collector
     * that leaves and comes back quickly does not bounce the connection.
     */
    private fun sync() {
        // An unreported account does not force a shutdown here; only a reported null account does.
        if (!enabledNow || !foregroundNow || url == null ||
            (accountKnown && account == null)
        ) {
            shutDown()
        } else if (handlers.isEmpty()) {
            retryJob?.cancel(); retryJob = null
            retryAt = null
            // With nothing open or opening there is nothing to reconnect, so a stale reconnecting
            // flag is cleared.
            if (socket == null && connectJob == null) reconnecting = false
            if ((socket != null || connectJob != null) && idleJob == null) {
                idleJob = timer(CentrifugoTuning.IDLE_GRACE_MS) {
                    idleJob = null
                    // Re-checked after the grace period because a collector may have returned
                    // meanwhile; if one did, the socket stays.
                    if (handlers.isEmpty()) {
                        shutDown()
                    }
                    publishState()
                }
            }
        } else {
            // A returning listener cancels the pending idle close.
            idleJob?.cancel(); idleJob = null
            // With a retry timer pending, the error backoff owns this
            // convergence.
            if (wanted() && socket == null && connectJob == null && retryJob == null) {
                connect()
            }
        }
        publishState()
    }

    private fun connect() {
        val target = url ?: return
        generation++
        val gen = generation
        connected = false
        // Started lazily so connectJob is assigned before the body can run and clear it.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val s = try {
                // A handshake longer than 15 s yields null instead of throwing, and that is
                // reported below as a "timeout" loss.
                withTimeoutOrNull(CentrifugoTuning.CONNECT_TIMEOUT_MS) { connector.open(target) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Only the current attempt clears connectJob and reports; a superseded attempt
                // just exits.
                if (gen == generation) {
                    connectJob = null
                    lost(gen, aiccLiveFailureOf(e))
                }
                return@launch
            }
            // A shutdown landed while the handshake was in flight: close the
            // socket here.
            if (gen != generation) {
                if (s != null) closeQuietly(s)
                return@launch
            }
            connectJob = null
            if (s == null) {
                lost(gen, "timeout")
                return@launch
            }
            opened(gen, s)
        }
        connectJob = job
        job.start()
    }

    private suspend fun opened(gen: Int, s: AiccLiveSocket) {
        socket = s
        // The reader and watchdog start before the connect command, so the reply and a stalled
        // server are both caught.
        readerJob = scope.launch(start = CoroutineStart.LAZY) { read(gen, s) }.also { it.start() }
        armWatchdog(gen)
        // The connect command takes the next id from the same counter as subscribes, so onReply
        // can tell them apart.
        connectId = nextId++
        publishState()
        send(AiccCentrifugoProtocol.connect(connectId))
    }

    private suspend fun read(gen: Int, from: AiccLiveSocket) {
        try {
            while (true) {
                // A null frame means the peer closed; the reason is used as lastError, falling
                // back to "closed".
                val text = from.receive()
                if (text == null) {
                    if (gen == generation) lost(gen, from.closeReason() ?: "closed")
                    return
                }
                // Checked after each suspension because a teardown may have happened while
                // waiting.
                if (gen != generation) return
                // Any inbound traffic counts as liveness for the watchdog.
                armWatchdog(gen)
                // A frame may carry several replies; the generation is re-checked before each
                // because handling one can tear down.
                for (reply in AiccCentrifugoProtocol.parseFrame(text)) {
                    if (gen != generation) return
                    handle(gen, reply)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (gen == generation) lost(gen, aiccLiveFailureOf(e))
        }
    }

    private suspend fun handle(gen: Int, reply: AiccCentrifugoReply) {
        when (reply) {
            // Centrifugo pings are answered with an empty JSON object.
            AiccCentrifugoReply.Ping -> send("{}")
            is AiccCentrifugoReply.Connected -> onConnected(gen, reply)
            is AiccCentrifugoReply.Reply -> onReply(gen, reply)
            is AiccCentrifugoReply.Publication -> onPublication(reply)
            // Demotion keeps listeners attached; the rejected set marks the
            // channel meanwhile.
            is AiccCentrifugoReply.Unsubscribed -> if (reply.channel in handlers) {
                rejected.add(reply.channel)
                setChannel(reply.channel, AiccLiveStatus.OFFLINE)
                publishState()
            }
            is AiccCentrifugoReply.Disconnect -> lost(gen, "disconnect ${reply.code ?: ""}".trim())
            is AiccCentrifugoReply.Failure -> {
                // A command error is recorded for state but does not drop the connection.
                lastError = "error ${reply.error.code ?: ""}".trim()
                publishState()
            }
            AiccCentrifugoReply.Other, AiccCentrifugoReply.Unparsed -> Unit
        }
    }

    private suspend fun onConnected(gen: Int, reply: AiccCentrifugoReply.Connected) {
        // Only the reply to our own connect command counts; a stale
        // handshake's reply is ignored.
        if (reply.id != null && reply.id != connectId) return
        connected = true
        reconnecting = false
        liveSince = clock()
        retryAt = null
        lastError = null
        // Example: a server ping of 25 s gives 25 000 + 10 000 = 35 000 ms before the watchdog
        // fires.
        pingTimeoutMs = (reply.pingSeconds ?: 25) * 1000L +
            CentrifugoTuning.PING_SLACK_MS
        armWatchdog(gen)
        publishState()
        // Iterates over a copy because each subscribe suspends on send, letting add and remove
        // change handlers meanwhile; the membership check skips channels removed in between.
        for (name in handlers.keys.toList()) {
            if (gen != generation) return
            if (name in handlers) subscribeCommand(name)
        }
    }

    private suspend fun onReply(gen: Int, reply: AiccCentrifugoReply.Reply) {
        // Removing the id means a duplicate reply is treated as unknown and ignored.
        val channel = pending.remove(reply.id)
        if (channel == null) {
            // A refused connect command is a connection loss; other unmatched replies such as
            // unsubscribe acks are ignored.
            if (reply.id == connectId && reply.error != null) {
                lost(gen, "connect ${reply.error.code ?: ""}".trim())
            }
            return
        }
        if (channel !in handlers) {
            // The last listener left during the round-trip: undo a granted
            // subscription.
            if (reply.error == null && connected) {
                val id = nextId++
                send(AiccCentrifugoProtocol.unsubscribe(id, channel))
            }
            return
        }
        // A refusal keeps the listeners and shows the channel as offline and rejected; a grant
        // moves it to live.
        if (reply.error != null) {
            rejected.add(channel)
            setChannel(channel, AiccLiveStatus.OFFLINE)
        } else {
            rejected.remove(channel)
            setChannel(channel, AiccLiveStatus.LIVE)
        }
        publishState()
    }

    private fun onPublication(reply: AiccCentrifugoReply.Publication) {
        val envelope = reply.envelope ?: return
        // Publications for channels with no listeners are dropped and do not update lastEventAt.
        val sink = handlers[reply.channel] ?: return
        lastEventAt = clock()
        // Iterates over a snapshot; trySend never suspends, so delivery cannot stall the reader
        // loop.
        for (target in sink.toList()) target.trySend(envelope)
        if (AiccLiveChannels.isRoomsFeed(reply.channel)) _roomsFeed.tryEmit(envelope)
        publishState()
    }

    private suspend fun subscribeCommand(name: String) {
        val id = nextId++
        pending[id] = name
        setChannel(name, AiccLiveStatus.CONNECTING)
        publishState()
        send(AiccCentrifugoProtocol.subscribe(id, name))
    }

    private suspend fun send(text: String) {
        // Without a socket the text is dropped silently.
        val s = socket ?: return
        // Captured before sending so a failure is only reported if no teardown happened while the
        // send was suspended.
        val gen = generation
        try {
            s.send(text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (gen == generation) lost(gen, aiccLiveFailureOf(e))
        }
    }

    private fun armWatchdog(gen: Int) {
        // Each call restarts the full timeout, so the watchdog fires only after pingTimeoutMs with
        // no inbound frame.
        watchdogJob?.cancel()
        watchdogJob = timer(pingTimeoutMs) {
            watchdogJob = null
            if (gen == generation) lost(gen, "ping timeout")
        }
    }

    /**
     * Tears down and, while still wanted, schedules the reconnect.
     */
    private fun lost(gen: Int, reason: String) {
        // A loss reported by a superseded socket or attempt is ignored.
        if (gen != generation) return
        // Read before tearDown, which clears liveSince.
        val stableSince = liveSince
        tearDown()
        failures++
        lastError = reason
        // Example: live at 1 000 and lost at 40 000 is 39 000 ms, at least 30 000, so attempts
        // returns to 0 and the next wait is 1 000 ms.
        if (stableSince != null && clock() - stableSince >= CentrifugoTuning.BACKOFF_RESET_MS) attempts = 0
        // A loss while nothing is wanted schedules no retry and leaves the client idle.
        reconnecting = wanted()
        if (reconnecting) {
            val wait = aiccLiveBackoffMs(attempts, jitter)
            attempts++
            retryAt = clock() + wait
            // When the timer fires, sync reconnects only if still wanted; while retryJob is set,
            // sync does not connect on its own.
            retryJob = timer(wait) {
                retryJob = null
                retryAt = null
                sync()
            }
        }
        publishState()
    }

    /** Disconnects without scheduling a reconnect. */
    private fun shutDown() {
        // With nothing open or scheduled, teardown is skipped, so the generation is not bumped
        // needlessly.
        if (socket == null && connectJob == null && retryJob == null && idleJob == null) {
            reconnecting = false
            return
        }
        tearDown()
        retryJob?.cancel(); retryJob = null
        retryAt = null
        idleJob?.cancel(); idleJob = null
        reconnecting = false
    }

    private fun tearDown() {
        // Bumping first makes every in-flight connect, reader, watchdog and send see a stale
        // generation.
        generation++
        connectJob?.cancel(); connectJob = null
        readerJob?.cancel(); readerJob = null
        watchdogJob?.cancel(); watchdogJob = null
        val closing = socket
        socket = null
        connected = false
        liveSince = null
        // Outstanding subscribe ids are forgotten, so late replies from the old socket cannot
        // change channel status.
        pending.clear()
        // Listeners stay registered; only their status drops to offline until the next connection
        // resubscribes them.
        for (channel in handlers.keys) setChannel(channel, AiccLiveStatus.OFFLINE)
        // The old socket is closed asynchronously.
        if (closing != null) scope.launch { closeQuietly(closing) }
    }

    private suspend fun closeQuietly(target: AiccLiveSocket) {
        try {
            target.close()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Nothing to recover.
        }
    }

    private fun setChannel(channel: String, status: AiccLiveStatus?) {
        val current = _channels.value
        // Skips the write when nothing would change: the same non-null status, or a removal of a
        // channel that is already absent.
        if (current[channel] == status && (status != null || channel !in current)) return
        _channels.value = if (status == null) current - channel else current + (channel to status)
    }

    private fun publishState() {
        val statuses = _channels.value
        // The first matching case wins, so a disabled client shows OFF even with a socket still
        // closing, while a backgrounded client falls through to IDLE.
        val connection = when {
            !enabledNow || url == null -> AiccLiveConnection.OFF
            connected -> AiccLiveConnection.LIVE
            reconnecting -> AiccLiveConnection.RECONNECTING
            socket != null || connectJob != null -> AiccLiveConnection.CONNECTING
            else -> AiccLiveConnection.IDLE
        }
        _state.value = AiccLiveState(
            connection = connection,
            listeners = handlers.size,
            liveChannels = handlers.keys.count { statuses[it] == AiccLiveStatus.LIVE },
            rejectedChannels = handlers.keys.count { it in rejected },
            lastEventAtMillis = lastEventAt,
            connectedSinceMillis = liveSince,
            retryAtMillis = retryAt,
            failures = failures,
            lastError = lastError,
        )
    }

    // Uses the injected pause, so a test can drive timers without real delays.
    private fun timer(wait: Long, body: () -> Unit): Job = scope.launch {
        pause(wait)
        body()
    }
}

/**
 * The values the client reads for its connect timeout, idle close, ping slack and
 * stable-connection reset.
 */
private object CentrifugoTuning {
    const val CONNECT_TIMEOUT_MS: Long = 15_000
    const val IDLE_GRACE_MS: Long = 3_000

    /** Watchdog = ping interval + this slack. */
    const val PING_SLACK_MS: Long = 10_000

    /** A connection this long is "stable" and resets the backoff attempts. */
    const val BACKOFF_RESET_MS: Long = 30_000
}

const val AICC_LIVE_RETRY_MIN_MS = 1_000L
const val AICC_LIVE_RETRY_MAX_MS = 60_000L
const val AICC_LIVE_STABLE_MS = 30_000L
const val AICC_LIVE_IDLE_CLOSE_MS = 3_000L
const val AICC_LIVE_CONNECT_TIMEOUT_MS = 15_000L
const val AICC_LIVE_DEFAULT_PING_S = 25
const val AICC_LIVE_PING_SLACK_MS = 10_000L

private const val ROOMS_FEED_BUFFER = 64
private const val MAX_BACKOFF_STEP = 6

/** Pulls the three-digit HTTP status out of a failed WebSocket handshake message. */
private val HANDSHAKE_STATUS = Regex("""\bwas '?(\d{3})\b""")

/**
 * Exponential backoff with jitter: the ceiling doubles per attempt (capped at
 * [AICC_LIVE_RETRY_MAX_MS]); the delay is half the ceiling plus a jitter
 * clamped to the other half, never below [AICC_LIVE_RETRY_MIN_MS].
 */
fun aiccLiveBackoffMs(
    attempt: Int,
    jitter: (Long) -> Long,
): Long {
    // Example: attempt 0 gives ceiling 1 000 and half 500; attempt 3 gives ceiling 8 000; attempt
    // 6 gives 64 000 capped to 60 000, and higher attempts are clamped to step 6.
    val ceiling = minOf(AICC_LIVE_RETRY_MAX_MS, AICC_LIVE_RETRY_MIN_MS shl attempt.coerceIn(0, MAX_BACKOFF_STEP))
    val half = ceiling / 2
    // Example: attempt 0 returns 500 plus at most 500, raised to the 1 000 minimum; attempt 3
    // returns 4 000 to 8 000 depending on jitter.
    return maxOf(AICC_LIVE_RETRY_MIN_MS, half + jitter(half).coerceIn(0L, half))
}

/** Short failure label: the exception's class name, plus the handshake HTTP status when present. */
fun aiccLiveFailureOf(error: Throwable): String {
    val name = error::class.simpleName ?: "error"
    // Example: a message containing "was 403" on an exception class named IOException yields
    // "IOException HTTP 403".
    val status = error.message?.let { HANDSHAKE_STATUS.find(it)?.groupValues?.get(1) }
    return if (status != null) "$name HTTP $status" else name
}
