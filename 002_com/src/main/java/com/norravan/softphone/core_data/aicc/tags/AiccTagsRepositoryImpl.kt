/*
 * Keeps the tag catalog in a state flow and reports room tag changes on a shared flow, running
 * every network call on the IO dispatcher. Each write decodes the API answer and, only on success,
 * patches local state instead of reloading: create and update upsert, delete filters out ids. Bind
 * and unbind emit the room's new tags and leave the catalog alone, while reset empties the catalog
 * until the next refresh.
 */
package com.norravan.softphone.core_data.aicc.tags

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccRoomTags
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.tags.AiccTagsCatalog
import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.core_data.aicc.rooms.decode
import com.norravan.softphone.core_data.aicc.rooms.mapValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

// Extra buffer capacity of the room tag changes.
private const val ROOM_TAGS_BUFFER = 16

internal class AiccTagsRepositoryImpl(
    private val tagsApi: AiccTagsApi,
    private val json: Json,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AiccTagsRepository {

    // Starts empty (tags null) until the first refresh answers.
    private val state = MutableStateFlow(AiccTagsCatalog())

    override val catalog: StateFlow<AiccTagsCatalog> = state.asStateFlow()

    // Emit never waits on a slow collector until 16 changes are queued.
    private val roomChanges = MutableSharedFlow<AiccRoomTags>(extraBufferCapacity = ROOM_TAGS_BUFFER)

    override val roomTagsChanged: SharedFlow<AiccRoomTags> = roomChanges.asSharedFlow()

    override suspend fun refresh(): AiccResult<List<AiccTag>> = withContext(ioDispatcher) {
        // Loading is raised before the request so collectors can show progress; both branches
        // below clear it.
        state.update { it.copy(loading = true) }
        val result = tagsApi.tags().decode(json, AiccTagsDto.serializer()).mapValue { it.tags }
        // A failed refresh keeps the list shown before and records the failure.
        state.update {
            // Success replaces the whole catalog: new list, loading off, no failure, and the time
            // of this answer.
            when (result) {
                is AiccResult.Success -> AiccTagsCatalog(result.value, false, null, currentTimeMillis())
                is AiccResult.Failure -> it.copy(loading = false, failure = result.failure)
            }
        }
        result
    }

    override suspend fun create(name: String, color: String): AiccResult<AiccTag> =
        withContext(ioDispatcher) {
            // A failure is returned with the catalog left as it was.
            tagsApi.create(name, color).decode(json, AiccTag.serializer()).also { if (it is AiccResult.Success) upsert(it.value) }
        }

    override suspend fun update(id: String, name: String?, color: String?): AiccResult<AiccTag> =
        withContext(ioDispatcher) {
            tagsApi.update(id, name, color).decode(json, AiccTag.serializer()).also { if (it is AiccResult.Success) upsert(it.value) }
        }

    override suspend fun delete(ids: List<String>): AiccResult<Int> = withContext(ioDispatcher) {
        // The server's deleted count is returned, but the local list drops every requested id
        // whatever that count says; a null list stays null.
        tagsApi.delete(ids).decode(json, AiccTagsDeletedDto.serializer()).mapValue { it.deleted }.also { result ->
            if (result is AiccResult.Success) state.update { it.copy(tags = it.tags?.filterNot { tag -> tag.id in ids }) }
        }
    }

    override suspend fun bind(roomId: String, tagId: String): AiccResult<AiccRoomTags> = withContext(ioDispatcher) {
        // Emit suspends only once the 16 extra slots are full behind a slow collector; with no
        // collectors the change is dropped.
        tagsApi.bind(roomId, tagId).decode(json, AiccRoomTags.serializer()).also { if (it is AiccResult.Success) roomChanges.emit(it.value) }
    }

    override suspend fun unbind(roomId: String, tagId: String): AiccResult<AiccRoomTags> = withContext(ioDispatcher) {
        tagsApi.unbind(roomId, tagId).decode(json, AiccRoomTags.serializer()).also { if (it is AiccResult.Success) roomChanges.emit(it.value) }
    }

    /**
     * Runs off the IO dispatcher, since it only swaps in a fresh empty catalog.
     */
    override fun reset() {
        state.value = AiccTagsCatalog()
    }

    // A created or changed tag replaces the one with its id, or is added at the end.
    private fun upsert(tag: AiccTag) {
        state.update { current ->
            val tags = current.tags ?: return@update current
            val at = tags.indexOfFirst { it.id == tag.id }
            // Example: ids [a, b] with b changed gives [a, b'] at index 1; a new c gives [a, b,
            // c].
            current.copy(tags = if (at < 0) tags + tag else tags.toMutableList().also { it[at] = tag })
        }
    }
}
