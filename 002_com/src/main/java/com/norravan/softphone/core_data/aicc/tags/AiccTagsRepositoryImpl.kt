package com.norravan.softphone.core_data.aicc.tags

import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.repository.AiccTagsRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

// Extra buffer capacity of each per-room tag flow.
private const val ROOM_TAGS_BUFFER = 16

internal class AiccTagsRepositoryImpl(
    private val tagsApi: AiccTagsApi,
    private val json: Json,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AiccTagsRepository {

    /**
     * Replays the last list to new collectors; it is empty until the first successful refresh.
     */
    private val decodeGate = MutableSharedFlow<List<AiccTag>>(replay = 1)

    // One replaying flow per room, created on first use.
    private val roomGates = ConcurrentHashMap<String, MutableSharedFlow<List<AiccTag>>>()

    override fun getTags(): Flow<List<AiccTag>> = decodeGate.asSharedFlow()

    override suspend fun refreshTags(): Result<Unit> = withContext(ioDispatcher) {
        // A failed decode becomes a failed Result, and the flow keeps its previous list.
        tagsApi.listTags().mapCatching { envelope ->
            decodeGate.emit(envelope.decodeAs<AiccTagsDto>(json).tags)
        }
    }

    override fun getRoomTags(roomId: String): Flow<List<AiccTag>> = roomGate(roomId).asSharedFlow()

    override suspend fun refreshRoomTags(roomId: String): Result<Unit> = withContext(ioDispatcher) {
        // Emits into the same flow that getRoomTags returned, even if it was subscribed before
        // this refresh.
        tagsApi.getRoomTags(roomId).mapCatching { envelope ->
            roomGate(roomId).emit(envelope.decodeAs<AiccTagsDto>(json).tags)
        }
    }

    /**
     * Kotlin's getOrPut on a ConcurrentMap goes through putIfAbsent, so concurrent callers get one
     * stored flow.
     */
    private fun roomGate(roomId: String): MutableSharedFlow<List<AiccTag>> =
        roomGates.getOrPut(roomId) {
            // Emit suspends on slow collectors only after 16 lists are queued.
            MutableSharedFlow(replay = 1, extraBufferCapacity = ROOM_TAGS_BUFFER)
        }
}
