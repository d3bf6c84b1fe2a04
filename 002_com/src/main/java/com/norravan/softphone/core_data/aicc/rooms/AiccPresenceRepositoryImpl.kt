package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccHeartbeatReply
import com.norravan.softphone.core.repository.AiccObserveState
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.AiccRoomHold
import com.norravan.softphone.core.utils.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

/** Buffer for idle exits, so a reply never waits on a slow collector. */
private const val IDLE_EXITS_BUFFER = 8

/**
 * Operator presence in the AICC rooms: the [AiccHeartbeat] carries the rooms held open through
 * [AiccOpenRooms], its replies feed [idleExits] and [lastBeatAtMs], and each opened room is
 * observed once, its [Observing] state published through [observeStates].
 */
class AiccPresenceRepositoryImpl(
    internal val api: AiccRoomsApi,
    private val json: Json,
    scope: CoroutineScope,
    private val clock: () -> Long = ::currentTimeMillis,
) : AiccPresenceRepository {

    /** Where the observe request of one opened room stands. */
    class Observing(val state: AiccObserveState)

    private val scheduler = CoroutineAiccPresenceScheduler(scope, clock)
    private val open = AiccOpenRooms()
    private val observing = MutableStateFlow<Map<String, Observing>>(emptyMap())
    private val exits = MutableSharedFlow<String>(extraBufferCapacity = IDLE_EXITS_BUFFER)
    private val lastBeat = MutableStateFlow<Long?>(null)

    // The last user activity; sent with the heartbeat as its instant.
    @Volatile
    private var activeAtMs: Long? = null

    private val heartbeat = AiccHeartbeat(
        send = { rooms, active -> api.heartbeat(rooms, active).decode(json, AiccHeartbeatReply.serializer()) },
        rooms = { open.ids() },
        onIdleExit = { exits.tryEmit(it) },
        onAnswered = { lastBeat.value = clock() },
        scheduler = scheduler,
        activeAt = { activeAtMs?.let(::aiccIsoOf) },
    )

    override val idleExits: SharedFlow<String> = exits.asSharedFlow()

    override val lastBeatAtMs: StateFlow<Long?> = lastBeat.asStateFlow()

    override val observeStates: Flow<Map<String, AiccObserveState>> = AiccPresenceStatesFlow(observing)

    override fun start() = heartbeat.start()

    override fun beat() = heartbeat.beat()

    override fun stop() = heartbeat.stop()

    override fun markActive(atMs: Long) {
        activeAtMs = atMs
    }

    override fun openRoomIds(): List<String> = open.ids()

    override fun idleExpired(nowMs: Long): Boolean = aiccIdleExpired(lastBeat.value, nowMs)

    override suspend fun presentRooms(): AiccResult<List<String>> =
        api.presentRooms().decode(json, AiccPresentRoomsDto.serializer()).mapValue { it.rooms }

    override suspend fun sayBye() {
        api.bye()
    }

    /** A lost room is observed again the next time it is opened. */
    override fun roomLost(roomId: String) {
        observing.update { it - roomId }
    }

    override fun openRoom(roomId: String): AiccRoomHold {
        val release = open.hold(roomId)
        // Only the first holder observes the room; a failed observe is retried on the next open.
        val state = observing.value[roomId]?.state
        if (state == null || state == AiccObserveState.FAILED) observe(roomId)
        return object : AiccRoomHold {
            override fun release() {
                // The last holder's release forgets the room's observe state.
                if (release()) observing.update { it - roomId }
            }
        }
    }

    private fun observe(roomId: String) {
        observing.update { it + (roomId to Observing(AiccObserveState.PENDING)) }
        scheduler.launch {
            val done = api.observe(roomId) is AiccResult.Success
            val next = Observing(if (done) AiccObserveState.DONE else AiccObserveState.FAILED)
            // A room released meanwhile stays forgotten.
            observing.update { if (roomId in it) it + (roomId to next) else it }
        }
    }
}
