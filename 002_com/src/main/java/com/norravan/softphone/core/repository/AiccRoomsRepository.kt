/*
 * Defines the contract for reading and acting on chat rooms and their sessions, with most calls
 * answering through AiccResult instead of throwing. Abstract members cover paging, loading,
 * single-room reads, entering, taking, binding and listing. Many other members have defaults that
 * fall back to an abstract one: roomCards goes through roomCard, then room, and openAnalysisRoom
 * goes through analysisRoom. The rest return a fixed failure or an empty success, so an
 * implementation overrides only what its backend serves. Two state flows, readHealth and
 * missingSessionActions, default to shared constants and pair with the no-op resetBackoff and
 * forgetMissingSessionActions.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccBindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccEmployee
import com.norravan.softphone.core.model.aicc.rooms.AiccFeeds
import com.norravan.softphone.core.model.aicc.rooms.AiccMakeMainOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionsResult
import com.norravan.softphone.core.model.aicc.rooms.AiccMoveSessionOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRebindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccReidentifyResult
import com.norravan.softphone.core.model.aicc.rooms.AiccReopenOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCards
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomEntry
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsCounters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsLoad
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsReadHealth
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsSearchPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsView
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEntry
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionFinished
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorkOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccTakeResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * Default members hold no state, because an interface has no backing fields, so any caching or
 * backoff lives in the implementation.
 */
interface AiccRoomsRepository {
    /** One page of the rooms list for [view], starting after [cursor]. */
    suspend fun roomsPage(
        view: AiccRoomsView = AiccRoomsView.ALL,
        cursor: String? = null,
        limit: Int = 100,
    ): AiccResult<AiccRoomsPage>

    /**
     * One page of the rooms list for [filter]. By default the filter is ignored and the
     * page of the ALL view is returned.
     */
    suspend fun filteredPage(
        filter: AiccRoomsFilter,
        cursor: String? = null,
        limit: Int = 100,
    ): AiccResult<AiccRoomsPage> = roomsPage(AiccRoomsView.ALL, cursor, limit)

    /**
     * This is the only unsupported default that carries httpCode 404; the others use a null code,
     * so a caller checking for 404 sees the counters as absent rather than as an unexplained
     * error.
     */
    suspend fun counters(filter: AiccRoomsFilter): AiccResult<AiccRoomsCounters> =
        AiccResult.Failure(AiccFailure.Unexpected(404, "counters are not available"))

    /**
     * The default failure has neither code nor message, and it ignores both filter and maxPages.
     */
    suspend fun unseenRooms(
        filter: AiccRoomsFilter,
        maxPages: Int,
    ): AiccResult<List<AiccRoom>> = AiccResult.Failure(AiccFailure.Unexpected(null, null))

    /**
     * The cards for a set of rooms, read one by one. A room answered with 404 is reported as
     * gone; a room that failed otherwise is simply left out of the result.
     */
    suspend fun roomCards(roomIds: List<String>): AiccRoomCards {
        // Successful cards, in the order their ids first appear in roomIds.
        val rooms = ArrayList<AiccRoom>()
        // Ids whose read failed with code 404.
        val missing = ArrayList<String>()
        // distinct() reads each id once, so for ["a","b","a"] roomCard runs twice and "a" cannot
        // land in either list twice.
        for (id in roomIds.distinct()) {
            // Reads run one after another, each awaited before the next id. A failure with any
            // other code, including null, drops the id from both lists.
            when (val card = roomCard(id)) {
                is AiccResult.Success -> rooms += card.value
                is AiccResult.Failure ->
                    if (card.failure.httpCode == 404) missing += id
            }
        }
        // An id can therefore be in neither list, so rooms plus missing may count fewer than the
        // distinct ids.
        return AiccRoomCards(rooms, missing)
    }

    /**
     * The default maxPages of 3 matches loadRoomsProgressively, and pollRooms falls back to this
     * call by default.
     */
    suspend fun loadRooms(
        view: AiccRoomsView = AiccRoomsView.ALL,
        maxPages: Int = 3,
    ): AiccResult<AiccRoomsLoad>

    /** The rooms load for [view], delivered as a flow. */
    fun loadRoomsProgressively(
        view: AiccRoomsView = AiccRoomsView.ALL,
        maxPages: Int = 3,
    ): Flow<AiccResult<AiccRoomsLoad>> = flow {
        // The default flow emits a single value, only after loadRooms has finished. Nothing runs
        // until collection, and each new collection calls loadRooms again.
        emit(loadRooms(view, maxPages))
    }

    /** A polling pass over the rooms; by default a plain [loadRooms] of [view]. */
    suspend fun pollRooms(
        view: AiccRoomsView,
        maxPages: Int,
        accountId: String?,
        filter: AiccRoomsFilter = AiccRoomsFilter.NONE,
        onPage: (AiccRoomsLoad) -> Unit = {},
    ): AiccResult<AiccRoomsLoad> = loadRooms(view, maxPages)

    /**
     * Unless roomCard is overridden, both roomCard and roomCards reach the backend through this
     * call.
     */
    suspend fun room(roomId: String): AiccResult<AiccRoom>

    /** The card of a single room; by default the same as [room]. */
    suspend fun roomCard(roomId: String): AiccResult<AiccRoom> = room(roomId)

    /**
     * The default failure has no code and no message, so an unsupported search looks like any
     * unexplained failure.
     */
    suspend fun search(query: String): AiccResult<AiccRoomsSearchPage> =
        AiccResult.Failure(AiccFailure.Unexpected(null, null))

    /**
     * The default is a success with code 200 and an empty list, so callers see no bots rather than
     * an error.
     */
    suspend fun bots(): AiccResult<List<AiccRoomBot>> = AiccResult.Success(200, emptyList())

    /**
     * Each access returns the shared HEALTHY flow, which this getter never changes, so health
     * tracking needs an override.
     */
    val readHealth: StateFlow<AiccRoomsReadHealth>
        get() = HEALTHY

    /**
     * Does nothing by default; it only matters where readHealth is overridden.
     */
    fun resetBackoff() {}

    /** The room of a counter party, if there is one. */
    suspend fun roomByContragent(contragentId: String): AiccResult<AiccRoom>

    /**
     * A success holding null means there is no analysis room, and openAnalysisRoom turns that into
     * Refused.
     */
    suspend fun analysisRoom(roomId: String): AiccResult<AiccAnalysisRoom?>

    /**
     * What to do with the analysis room: [AiccAnalysisRoomOpen.Found] when [analysisRoom]
     * returns a room, [AiccAnalysisRoomOpen.Refused] when it returns none.
     */
    suspend fun openAnalysisRoom(
        roomId: String,
        contragentId: String?,
        retry: Boolean = false,
    ): AiccResult<AiccAnalysisRoomOpen> =
        when (val read = analysisRoom(roomId)) {
            // A transport failure is passed through unchanged.
            is AiccResult.Failure -> read
            is AiccResult.Success -> AiccResult.Success(
                read.httpCode,
                read.value?.let { AiccAnalysisRoomOpen.Found(it) }
                    ?: AiccAnalysisRoomOpen.Refused,
            )
        }

    suspend fun feeds(): AiccResult<AiccFeeds>

    suspend fun enter(roomId: String): AiccResult<AiccRoomEntry>

    suspend fun observe(roomId: String): AiccResult<Unit>

    suspend fun enterSession(roomId: String, sessionId: String): AiccResult<AiccSessionEntry>

    /**
     * threadRootEventId is optional and defaults to null.
     */
    suspend fun take(roomId: String, threadRootEventId: String? = null): AiccResult<AiccTakeResult>

    /**
     * Non-functional. The bridge does not serve this endpoint; a call always comes back as
     * a failure.
     */
    @Deprecated("El puente no tiene rooms/{id}/release")
    suspend fun release(roomId: String): AiccResult<Unit> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "release does not exist"))

    suspend fun seatMentioned(
        roomId: String,
        userIds: List<String>,
    ): AiccResult<AiccMentionsResult>

    suspend fun reidentify(roomId: String): AiccResult<AiccReidentifyResult>

    suspend fun bindAddress(
        roomId: String,
        participantKey: String,
        clientKey: String,
    ): AiccResult<AiccBindOutcome>

    /**
     * The default failure has no code, but its message names the operation; moveSession and
     * rebindSession follow the same pattern.
     */
    suspend fun makeMain(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<AiccMakeMainOutcome> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "make-main is not available"))

    suspend fun moveSession(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<AiccMoveSessionOutcome> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "move is not available"))

    suspend fun rebindSession(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<AiccRebindOutcome> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "rebind is not available"))

    suspend fun reopenEmailSession(
        roomId: String,
        sessionId: String,
    ): AiccResult<AiccReopenOutcome>

    /**
     * The default ignores inWork and fails with no code and no message, like closeEmailNoReply and
     * finishSession below.
     */
    suspend fun setSessionWork(
        roomId: String,
        sessionId: String,
        inWork: Boolean,
    ): AiccResult<AiccSessionWorkOutcome> =
        AiccResult.Failure(AiccFailure.Unexpected(null, null))

    suspend fun closeEmailNoReply(
        roomId: String,
        sessionId: String,
    ): AiccResult<AiccNoReplyOutcome> =
        AiccResult.Failure(AiccFailure.Unexpected(null, null))

    suspend fun finishSession(
        roomId: String,
        sessionId: String,
    ): AiccResult<AiccSessionFinished> =
        AiccResult.Failure(AiccFailure.Unexpected(null, null))

    /**
     * The getter returns the shared AICC_NO_MISSING_ACTIONS flow, so the set never changes unless
     * an implementation overrides it.
     */
    val missingSessionActions: StateFlow<Set<AiccSessionAction>>
        get() = AICC_NO_MISSING_ACTIONS

    /**
     * Does nothing by default; it only matters where missingSessionActions is overridden.
     */
    fun forgetMissingSessionActions() {}

    /** Creates an email room for [address] on the given connector. */
    suspend fun emailRoom(address: String, connectorId: String): AiccResult<String>

    suspend fun connectors(): AiccResult<List<AiccConnectorBrief>>

    suspend fun myOperatorGroups(): AiccResult<List<AiccRoomGroup>>

    suspend fun employees(): AiccResult<List<AiccEmployee>>
}
