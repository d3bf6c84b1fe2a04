/*
 * Caches the unidentified room list with its fetch time and serves it again while it is fresh
 * enough. Moderation calls are decoded into outcomes or results. On success they clear the fetch
 * time and signal on changed, so the next refresh goes to the server. Reads such as contacts and
 * contragent search bypass the cache and send no signal. reset drops the cache without signalling.
 */
package com.norravan.softphone.core_data.aicc.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateContragentResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccIdentifyAgainResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccSpamScope
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedLookup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom
import com.norravan.softphone.core.repository.AiccUnidentifiedRepository
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.core_data.aicc.rooms.decode
import com.norravan.softphone.core_data.aicc.rooms.mapValue
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The change stream holds up to this many unconsumed signals; tryEmit returns false and drops the
 * signal once that buffer is full.
 */
private const val CHANGES_BUFFER = 8

/**
 * Unidentified rooms and their moderation over [AiccUnidentifiedApi]: the room list is kept in
 * [rooms] / [systemRooms] with the time it was fetched, and every successful change of a contact
 * is announced on [changed] so the screens reload.
 */
internal class AiccUnidentifiedRepositoryImpl(
    private val api: AiccUnidentifiedApi,
    private val json: Json,
    private val clock: () -> Long = ::currentTimeMillis,
) : AiccUnidentifiedRepository {

    /**
     * null means never fetched or reset, unlike an empty list the server returned; refreshRooms
     * answers from the cache only when this is non-null.
     */
    private val roomList = MutableStateFlow<List<AiccUnidentifiedRoom>?>(null)
    private val systemRoomList = MutableStateFlow<List<AiccUnidentifiedSystemRoom>>(emptyList())
    /**
     * There is no replay, so a collector that subscribes after a change never sees it.
     */
    private val changes = MutableSharedFlow<Unit>(extraBufferCapacity = CHANGES_BUFFER)

    /**
     * null forces the next refreshRooms call to the server whatever maxAgeMs is.
     */
    @Volatile
    private var fetchedAtMs: Long? = null

    override val rooms: StateFlow<List<AiccUnidentifiedRoom>?> = roomList.asStateFlow()

    override val systemRooms: StateFlow<List<AiccUnidentifiedSystemRoom>> = systemRoomList.asStateFlow()

    override val changed: SharedFlow<Unit> = changes.asSharedFlow()

    /** A list fetched within [maxAgeMs] is answered as it is; 0 always asks the server. */
    override suspend fun refreshRooms(maxAgeMs: Long): AiccResult<List<AiccUnidentifiedRoom>> {
        val cached = roomList.value
        val at = fetchedAtMs
        // For example, with a fetch at 10_000 and maxAgeMs 5_000, a clock of 14_999 gives 4_999 <
        // 5_000 and returns the cache, while 15_000 fetches again. The cached answer reports 200
        // although no request was made.
        if (cached != null && at != null && maxAgeMs > 0 && clock() - at < maxAgeMs) {
            return AiccResult.Success(200, cached)
        }
        // Both lists and the time are stored together only on success; a failure keeps the
        // previous cache and time. Only the rooms are returned, so system rooms reach callers only
        // through systemRooms.
        return api.rooms().decode(json, AiccUnidentifiedRoomsDto.serializer()).also { result ->
            if (result is AiccResult.Success) {
                roomList.value = result.value.rooms
                systemRoomList.value = result.value.systemRooms
                fetchedAtMs = clock()
            }
        }.mapValue { it.rooms }
    }

    /**
     * Each call goes to the server and is mapped to the domain lookup; it is not cached and does
     * not signal a change.
     */
    override suspend fun contacts(clientKey: String, group: AiccUnidentifiedGroup): AiccResult<AiccUnidentifiedLookup> =
        api.contacts(clientKey, group.wire).decode(json, AiccUnidentifiedLookupDto.serializer()).mapValue { it.toDomain() }

    override suspend fun setGroup(roomId: String, participantKey: String, group: AiccUnidentifiedGroup): AiccResult<AiccUnidentifiedOutcome> =
        outcome(api.group(roomId, participantKey, group.wire))

    override suspend fun markSpam(roomId: String, participantKey: String, scope: AiccSpamScope): AiccResult<AiccUnidentifiedOutcome> =
        outcome(api.spam(roomId, participantKey, scope.wire))

    override suspend fun unmarkDomain(roomId: String, participantKey: String): AiccResult<AiccUnidentifiedOutcome> =
        outcome(api.unmarkDomain(roomId, participantKey))

    override suspend fun name(roomId: String, participantKey: String, name: String): AiccResult<AiccUnidentifiedOutcome> =
        outcome(api.name(roomId, participantKey, name))

    /**
     * The reply is decoded straight into the result type, and success invalidates the cache like
     * the outcome calls do.
     */
    override suspend fun createContragent(
        roomId: String,
        participantKey: String,
        legalType: AiccLegalType,
        name: String?,
        ownerName: String?,
    ): AiccResult<AiccCreateContragentResult> =
        api.createContragent(roomId, participantKey, legalType.wire, name, ownerName)
            .decode(json, AiccCreateContragentResult.serializer()).alsoChanged()

    override suspend fun createSessionContragent(
        roomId: String,
        sessionId: String,
        legalType: AiccLegalType,
        name: String?,
    ): AiccResult<AiccCreateContragentResult> =
        api.createSessionContragent(roomId, sessionId, legalType.wire, name)
            .decode(json, AiccCreateContragentResult.serializer()).alsoChanged()

    override suspend fun identifyAgain(roomId: String, participantKey: String): AiccResult<AiccIdentifyAgainResult> =
        api.identifyAgain(roomId, participantKey).decode(json, AiccIdentifyAgainResult.serializer()).alsoChanged()

    /**
     * A read like contacts: no cache and no change signal.
     */
    override suspend fun searchContragents(query: String): AiccResult<List<AiccContragentCandidate>> =
        api.searchContragents(query).decode(json, ListSerializer(AiccContragentCandidate.serializer()))

    /**
     * Nothing is emitted on changed, so screens are not told of the reset.
     */
    override fun reset() {
        roomList.value = null
        systemRoomList.value = emptyList()
        fetchedAtMs = null
    }

    /**
     * Shared by the four moderation calls: decode, take the outcome field, then invalidate. Any
     * decoded outcome, UNRECOGNIZED included, counts as success here.
     */
    private fun outcome(raw: AiccResult<JsonElement>): AiccResult<AiccUnidentifiedOutcome> =
        raw.decode(json, AiccUnidentifiedOutcomeDto.serializer()).mapValue { it.outcome }.alsoChanged()

    // A successful change makes the cached list stale and is announced to the screens.
    private fun <T> AiccResult<T>.alsoChanged(): AiccResult<T> = also {
        // Clearing only the time keeps the old rooms visible in rooms while forcing the next
        // refreshRooms to fetch.
        if (it is AiccResult.Success) {
            fetchedAtMs = null
            // tryEmit does not suspend, so this can run in a plain function.
            changes.tryEmit(Unit)
        }
    }
}
