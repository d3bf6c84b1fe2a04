/*
 * Implements the AICC rooms repository on top of AiccRoomsApi, turning each raw JSON result into a
 * model with mapValue, parse, decode or decodeOr, while failures pass through unchanged. Room list
 * reads are gated through the `lists` AiccBridgeReads and single room reads through `cards`, and
 * both share one two-permit semaphore. pollRooms keeps one cached queue under queueLock, keyed by
 * view, account and filter: while the cache is fresh and deep enough it refetches only the first
 * page, and otherwise fullQueue pages from the start and replaces the cache. openAnalysisRoom lets
 * only one fetch run per room/contragent pair, with other callers awaiting a shared
 * CompletableDeferred, and it remembers refusals and creation failures for five minutes. Session
 * actions record which routes aiccRouteMissing reports as missing in a StateFlow, which stays set
 * until forgetMissingSessionActions clears it.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.chat.botUserIdOf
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
import com.norravan.softphone.core.model.aicc.rooms.AiccOperatorGroups
import com.norravan.softphone.core.model.aicc.rooms.AiccRebindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccReidentifyResult
import com.norravan.softphone.core.model.aicc.rooms.AiccReopenOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCards
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomEntry
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomParsing
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsCounters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilters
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
import com.norravan.softphone.core.model.aicc.rooms.aiccMergeFirstPage
import com.norravan.softphone.core.model.aicc.rooms.aiccRoomsLoadOf
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.aiccRouteMissing
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Пауза read-очереди AICC между запросами чтения. */
internal const val AICC_READ_RETRY_MS = 1_000L

/**
 * Возобновление после паузы давления — backoff 5→10→20→40→60 с.
 */
internal val AICC_READ_COOLDOWN_MS = listOf(5_000L, 10_000L, 20_000L, 40_000L, 60_000L)

/** Число параллельных read-воркеров AICC. */
internal const val AICC_READ_PARALLEL = 2

/**
 * Шлюзовые коды AICC: 502/503/504 — недоступность шлюза. 500 сюда не входит.
 */
internal fun AiccFailure.isGateway(): Boolean =
    this is AiccFailure.Server && httpCode in 502..504

/**
 * Repositorio de salas AICC sobre el puente: lecturas con backoff, cola cacheada por
 * vista/cuenta/filtro y apertura deduplicada de la sala de análisis.
 */
class AiccRoomsRepositoryImpl(
    private val api: AiccRoomsApi,
    private val json: Json,
    now: () -> Long = { System.currentTimeMillis() },
    sleep: suspend (Long) -> Unit = { delay(it) },
) : AiccRoomsRepository {

    // Injected time source, used for the queue cache age and for the five-minute analysis memos.
    private val clock = now
    private val queueLock = Mutex()
    // Holds at most one cached queue; a poll with a different view, account or filter key ends up
    // replacing it through fullQueue.
    private var queue: AiccQueuePages? = null
    // 2 permisos compartidos por listas y cards; cada una lleva su propio backoff.
    private val permits = Semaphore(2)
    // Room lists and per-room reads keep separate AiccBridgeReads instances, so each has its own
    // backoff state. readHealth exposes only the `lists` one.
    private val lists = AiccBridgeReads(now, sleep, permits)
    private val cards = AiccBridgeReads(now, sleep, permits)
    // Set to true once a batch shows that the server ignored the requested ids. From then on every
    // later batch on this instance goes straight to per-room cards, and nothing in this class sets
    // it back to false.
    private var idsLegacy = false
    private val missingActions = MutableStateFlow<Set<AiccSessionAction>>(emptySet())
    // Dedupe de apertura del análisis: una llamada en vuelo por sala+contragente, y cache
    // negativa acotada para 404/409/405.
    private val analysisLock = Mutex()
    // An entry exists only while an owner call is fetching; it is removed when the fetch completes
    // or is cancelled.
    private val analysisInFlight =
        HashMap<Pair<String, String?>, CompletableDeferred<AiccResult<AiccAnalysisRoomOpen>>>()
    // Time at which a Refused outcome was recorded for each pair; it is honoured for 300_000 ms.
    private val analysisRefusedAt = HashMap<Pair<String, String?>, Long>()
    // Fallos al crear la sala se recuerdan 5 minutos, salvo que se pida retry.
    private val analysisCreateFailed =
        HashMap<Pair<String, String?>, Pair<Long, AiccResult.Failure>>()

    // HTTP codes that the analysis-room flow treats specially.
    private companion object {
        const val NOT_FOUND = 404
        const val CONFLICT = 409
        const val METHOD_NOT_ALLOWED = 405
    }

    override val readHealth: StateFlow<AiccRoomsReadHealth>
        get() = lists.health

    // Resets both read gates, not only the one behind readHealth.
    override fun resetBackoff() {
        lists.reset()
        cards.reset()
    }

    override suspend fun roomsPage(
        view: AiccRoomsView,
        cursor: String?,
        limit: Int,
    ): AiccResult<AiccRoomsPage> = page(view, AiccRoomsFilter.NONE, cursor, limit)

    override suspend fun filteredPage(
        filter: AiccRoomsFilter,
        cursor: String?,
        limit: Int,
    ): AiccResult<AiccRoomsPage> = page(AiccRoomsView.ALL, filter, cursor, limit)

    // Shared page fetch behind roomsPage, filteredPage, unseenRooms and the queue loaders. When no
    // limit is given it requests 100 rooms.
    private suspend fun page(
        view: AiccRoomsView,
        filter: AiccRoomsFilter,
        cursor: String?,
        limit: Int = 100,
    ): AiccResult<AiccRoomsPage> = lists.read {
        api.rooms(view.wire, limit, cursor, filter = AiccRoomsFilters.query(filter))
            .mapValue { AiccRoomParsing.roomsPage(it) }
    }

    override suspend fun counters(filter: AiccRoomsFilter): AiccResult<AiccRoomsCounters> =
        lists.read {
            // parse turns a null from AiccRoomsFilters.counters into an Unexpected failure that
            // carries the response code.
            api.counters(AiccRoomsFilters.query(filter, false))
                .parse { AiccRoomsFilters.counters(it) }
        }

    // Follows cursors until the server stops returning one or maxPages pages are collected. A
    // failure on the first page is returned as is; a later failure just stops the loop and keeps
    // the pages gathered so far. With maxPages 0 the loop never runs and the result is Success(0,
    // empty).
    override suspend fun unseenRooms(
        filter: AiccRoomsFilter,
        maxPages: Int,
    ): AiccResult<List<AiccRoom>> {
        val pages = mutableListOf<AiccRoomsPage>()
        var cursor: String? = null
        var firstCode = 0
        while (pages.size < maxPages) {
            when (val result = page(AiccRoomsView.ALL, filter, cursor)) {
                is AiccResult.Failure -> {
                    if (pages.isEmpty()) return result
                    break
                }
                is AiccResult.Success -> {
                    // The result reports the HTTP code of the first page, not of the last one.
                    if (pages.isEmpty()) firstCode = result.httpCode
                    pages += result.value
                    cursor = result.value.nextCursor
                    if (cursor == null) break
                }
            }
        }
        return AiccResult.Success(firstCode, AiccRoomLib.flattenPages(pages))
    }

    // Drops ids that fail isMatrixRoomId, removes duplicates, then works in batches of 100; for
    // example 250 ids give batches of 100, 100 and 50.
    override suspend fun roomCards(roomIds: List<String>): AiccRoomCards {
        val ids = roomIds.filter { AiccRoomsFilters.isMatrixRoomId(it) }.distinct()
        val rooms = mutableListOf<AiccRoom>()
        val gone = mutableListOf<String>()
        ids.chunked(100).forEach { batch ->
            if (!idsLegacy) {
                // Batch lookup by ids, used until idsLegacy is set.
                val fetched = cards.read {
                    api.roomsByIds(batch).mapValue { AiccRoomParsing.roomsPage(it) }
                }
                // A failed batch is skipped whole: its ids are reported neither as rooms nor as
                // gone.
                when (fetched) {
                    is AiccResult.Failure -> return@forEach
                    is AiccResult.Success -> {
                        // The server honoured the ids, so any requested id missing from the reply
                        // is treated as a deleted room.
                        if (!AiccRoomsFilters.idsIgnored(batch, fetched.value)) {
                            val answered =
                                fetched.value.items.mapTo(HashSet()) { it.roomId }
                            rooms += fetched.value.items
                            gone += batch.filter { it !in answered }
                            return@forEach
                        }
                        // The server ignored the ids, so the same batch falls through to the
                        // per-room loop below, and so do all later batches.
                        idsLegacy = true
                    }
                }
            }
            // Sin consulta por ids: una card por sala; solo un 404 la da por borrada.
            batch.forEach { id ->
                when (val card = roomCard(id)) {
                    is AiccResult.Success -> rooms += card.value
                    is AiccResult.Failure ->
                        if (card.failure.httpCode == NOT_FOUND) gone += id
                }
            }
        }
        // Ids whose card fetch failed with anything other than 404 appear in neither list.
        return AiccRoomCards(rooms, gone)
    }

    override suspend fun loadRooms(
        view: AiccRoomsView,
        maxPages: Int,
    ): AiccResult<AiccRoomsLoad> {
        // Returned unchanged, with code 0, if the progressive flow emits nothing.
        var last: AiccResult<AiccRoomsLoad> =
            AiccResult.Success(0, aiccRoomsLoadOf(emptyList(), null, null, complete = true))
        // Only the last emission is kept; the earlier partial loads are discarded.
        loadRoomsProgressively(view, maxPages).collect { last = it }
        return last
    }

    override suspend fun pollRooms(
        view: AiccRoomsView,
        maxPages: Int,
        accountId: String?,
        filter: AiccRoomsFilter,
        onPage: (AiccRoomsLoad) -> Unit,
    ): AiccResult<AiccRoomsLoad> {
        val filterKey = AiccRoomsFilters.key(filter)
        // The lock guards only reading the shared reference; the network calls below run outside
        // it.
        val cached = queueLock.withLock {
            queue?.takeIf {
                it.view == view && it.accountId == accountId && it.filterKey == filterKey
            }
        }
        // Fresh means under 20 s old and holding at least maxPages pages. For example, a cache
        // written at 100_000 ms with 3 pages is reused at 115_000 ms for maxPages 3, but at
        // 121_000 ms, or for maxPages 4, a full reload happens.
        val fresh =
            cached?.let { clock() - it.fullAt < 20_000L && maxPages <= it.pages.size } ?: false
        if (cached == null || !fresh) {
            return fullQueue(view, maxPages, accountId, filter, onPage)
        }
        // Only the first page is refetched. On failure the error is returned and the cache stays
        // as it was.
        val first =
            when (val result = page(view, filter, null)) {
                is AiccResult.Failure -> return result
                is AiccResult.Success -> result
            }
        val pages = aiccMergeFirstPage(cached.pages, first.value)
        // copy keeps the original fullAt, so freshness is still measured from the last full load,
        // and a full reload happens at least every 20 s.
        queueLock.withLock {
            queue = cached.copy(pages = pages)
        }
        // The cursor comes from the last cached page, and onPage is never called on this path.
        return AiccResult.Success(
            first.httpCode,
            aiccRoomsLoadOf(pages, pages.last().nextCursor, null, complete = true),
        )
    }

    // Pages from the start, reporting partial progress through onPage with complete = false. A
    // failure on the first page is returned as a Failure. A later failure is returned as a Success
    // that carries the pages so far, the cursor that failed and the error, and the cache is not
    // updated in that case.
    private suspend fun fullQueue(
        view: AiccRoomsView,
        maxPages: Int,
        accountId: String?,
        filter: AiccRoomsFilter,
        onPage: (AiccRoomsLoad) -> Unit,
    ): AiccResult<AiccRoomsLoad> {
        val pages = mutableListOf<AiccRoomsPage>()
        var cursor: String? = null
        var firstCode = 0
        while (pages.size < maxPages) {
            val result = page(view, filter, cursor)
            when (result) {
                is AiccResult.Failure -> {
                    if (pages.isEmpty()) return result
                    return AiccResult.Success(
                        firstCode,
                        aiccRoomsLoadOf(pages, cursor, result.failure, complete = true),
                    )
                }
                is AiccResult.Success -> {
                    if (pages.isEmpty()) firstCode = result.httpCode
                    pages += result.value
                    cursor = result.value.nextCursor
                    // The last page is not sent to onPage; it arrives only in the returned load.
                    if (cursor == null) break
                    // onPage is also skipped when this page reached maxPages, because the loop is
                    // about to end.
                    if (pages.size < maxPages) {
                        onPage(aiccRoomsLoadOf(pages, cursor, null, complete = false))
                    }
                }
            }
        }
        // Reached only when no page failed, so the cache always holds a complete run, even an
        // empty one when maxPages is 0.
        queueLock.withLock {
            queue = AiccQueuePages(
                view = view,
                accountId = accountId,
                filterKey = AiccRoomsFilters.key(filter),
                pages = pages.toList(),
                fullAt = clock(),
            )
        }
        return AiccResult.Success(firstCode, aiccRoomsLoadOf(pages, cursor, null, complete = true))
    }

    // room and roomCard both go through the cards gate; they differ only by the "card" segment
    // passed to the API.
    override suspend fun room(roomId: String): AiccResult<AiccRoom> = cards.read {
        api.room(roomId).parse { AiccRoomParsing.room(it) }
    }

    override suspend fun roomCard(roomId: String): AiccResult<AiccRoom> = cards.read {
        api.room(roomId, "card").parse { AiccRoomParsing.room(it) }
    }

    // Search bypasses both read gates and trims the query first.
    override suspend fun search(query: String): AiccResult<AiccRoomsSearchPage> =
        api.search(query.trim()).mapValue { AiccRoomParsing.searchPage(it) }

    // Keeps only bots whose mxid yields a bot user id.
    override suspend fun bots(): AiccResult<List<AiccRoomBot>> =
        api.bots().decode(json, AiccBotsDto.serializer()).mapValue { dto ->
            dto.bots.filter { botUserIdOf(it.mxid) != null }
        }

    override suspend fun roomByContragent(contragentId: String): AiccResult<AiccRoom> =
        api.roomByContragent(contragentId).parse { AiccRoomParsing.room(it) }

    // A 404 here means there is no analysis room, and it becomes Success(404, null); any other
    // failure passes through.
    override suspend fun analysisRoom(roomId: String): AiccResult<AiccAnalysisRoom?> {
        val result = api.analysisRoom(roomId).decode(json, AiccAnalysisRoom.serializer())
        return when {
            result is AiccResult.Failure && result.failure.httpCode == NOT_FOUND ->
                AiccResult.Success(NOT_FOUND, null)
            else -> result
        }
    }

    // Inside the lock, in this order: retry clears both memos; a refusal younger than 300 s
    // answers Refused; a creation failure younger than 300 s returns that stored failure;
    // otherwise the caller either joins the fetch already in flight or becomes its owner.
    override suspend fun openAnalysisRoom(
        roomId: String,
        contragentId: String?,
        retry: Boolean,
    ): AiccResult<AiccAnalysisRoomOpen> {
        val key = roomId to contragentId
        val waiter: CompletableDeferred<AiccResult<AiccAnalysisRoomOpen>>?
        val isOwner: Boolean
        val refused: AiccResult<AiccAnalysisRoomOpen>?
        analysisLock.withLock {
            if (retry) {
                analysisRefusedAt.remove(key)
                analysisCreateFailed.remove(key)
            }
            val refusedAt = analysisRefusedAt[key]
            // The remembered refusal is always reported with code 404, even when the server
            // refused with 409 or 405.
            if (refusedAt != null && clock() - refusedAt < 300_000L) {
                refused = AiccResult.Success(NOT_FOUND, AiccAnalysisRoomOpen.Refused)
                waiter = null
                isOwner = false
            } else {
                // At this point any refusal entry has expired, so it is dropped.
                analysisRefusedAt.remove(key)
                val createError = analysisCreateFailed[key]
                if (createError != null && clock() - createError.first < 300_000L) {
                    refused = createError.second
                    waiter = null
                    isOwner = false
                } else {
                    analysisCreateFailed.remove(key)
                    refused = null
                    val existing = analysisInFlight[key]
                    if (existing != null) {
                        waiter = existing
                        isOwner = false
                    } else {
                        waiter = CompletableDeferred()
                        analysisInFlight[key] = waiter
                        isOwner = true
                    }
                }
            }
        }
        refused?.let { return it }
        // A waiter gets exactly the result the owner completes the shared Deferred with.
        if (!isOwner) return waiter!!.await()
        // NonCancellable: la cancelación del llamador no debe dejar el Deferred compartido
        // sin completar para el resto de waiters.
        val result: AiccResult<AiccAnalysisRoomOpen> = withContext(NonCancellable) {
            val (result, createFailed) = try {
                fetchAnalysisRoom(roomId, contragentId)
            } catch (error: CancellationException) {
                analysisLock.withLock { analysisInFlight.remove(key) }
                waiter!!.complete(AiccResult.Failure(AiccFailure.Network(error.message)))
                throw error
            } catch (error: Exception) {
                // Other exceptions become a Network failure that is not remembered, so the next
                // call tries again.
                AiccResult.Failure(AiccFailure.Network(error.message)) to false
            }
            // Clearing the in-flight entry and recording the memos happen under one lock, so a new
            // caller sees either the in-flight entry or the memo, never a gap between them.
            analysisLock.withLock {
                analysisInFlight.remove(key)
                if (result is AiccResult.Success &&
                    result.value == AiccAnalysisRoomOpen.Refused
                ) {
                    analysisRefusedAt[key] = clock()
                }
                // Only creation failures with codes other than 404/409/405 are remembered; read
                // failures are not.
                if (createFailed && result is AiccResult.Failure) {
                    analysisCreateFailed[key] = clock() to result
                }
            }
            result
        }
        waiter!!.complete(result)
        return result
    }

    // The Boolean is true only when the create call failed with a code other than 404, 409 or 405.
    // For example, read 404 then create 409 gives Success(409, Refused) with false; read 404 then
    // create 500 gives the failure with true; a read 500 is returned without creating anything.
    private suspend fun fetchAnalysisRoom(
        roomId: String,
        contragentId: String?,
    ): Pair<AiccResult<AiccAnalysisRoomOpen>, Boolean> {
        val result = api.analysisRoom(roomId, contragentId).decode(json, AiccAnalysisRoom.serializer())
            .mapValue { AiccAnalysisRoomOpen.Found(it) }
        // Solo un 404 en la lectura lleva a crear la sala; 404/409/405 al crear cuentan como rechazo.
        if (result !is AiccResult.Failure || result.failure.httpCode != NOT_FOUND) {
            return result to false
        }
        val created = api.createAnalysisRoom(roomId, contragentId).decode(
            json,
            AiccAnalysisRoom.serializer(),
        ).mapValue { AiccAnalysisRoomOpen.Found(it) }
        if (created is AiccResult.Success) return created to false
        // Only a Failure reaches this line, because a Success returned just above.
        val code = (created as AiccResult.Failure).failure.httpCode
        return when (code) {
            NOT_FOUND, CONFLICT, METHOD_NOT_ALLOWED ->
                AiccResult.Success(code, AiccAnalysisRoomOpen.Refused) to false
            else -> created to true
        }
    }

    override suspend fun feeds(): AiccResult<AiccFeeds> =
        api.feeds().decode(json, AiccFeeds.serializer())

    override suspend fun enter(roomId: String): AiccResult<AiccRoomEntry> =
        api.enter(roomId).decode(json, AiccRoomEntry.serializer())

    // The body is discarded; only success or failure and the code remain.
    override suspend fun observe(roomId: String): AiccResult<Unit> =
        api.observe(roomId).mapValue {}

    override suspend fun enterSession(roomId: String, sessionId: String): AiccResult<AiccSessionEntry> =
        api.enterSession(roomId, sessionId).decode(json, AiccSessionEntry.serializer())

    override suspend fun take(roomId: String, threadRootEventId: String?): AiccResult<AiccTakeResult> =
        api.take(roomId, threadRootEventId).decode(json, AiccTakeResult.serializer())

    override suspend fun seatMentioned(
        roomId: String,
        userIds: List<String>,
    ): AiccResult<AiccMentionsResult> =
        api.mentions(roomId, userIds).decode(json, AiccMentionsResult.serializer())

    override suspend fun reidentify(roomId: String): AiccResult<AiccReidentifyResult> =
        api.reidentify(roomId).decode(json, AiccReidentifyResult.serializer())

    override suspend fun bindAddress(
        roomId: String,
        participantKey: String,
        clientKey: String,
    ): AiccResult<AiccBindOutcome> =
        api.bind(roomId, participantKey, clientKey).decode(json, AiccBindDto.serializer())
            .mapValue { it.outcome }

    override suspend fun makeMain(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<AiccMakeMainOutcome> =
        api.makeMain(roomId, sessionId, partyId).decode(json, AiccMakeMainDto.serializer())
            .mapValue { it.outcome }

    override suspend fun moveSession(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<AiccMoveSessionOutcome> =
        api.moveSession(roomId, sessionId, partyId).decode(json, AiccMoveSessionDto.serializer())
            .mapValue { it.outcome }

    override suspend fun rebindSession(
        roomId: String,
        sessionId: String,
        partyId: String,
    ): AiccResult<AiccRebindOutcome> =
        api.rebindSession(roomId, sessionId, partyId).decode(json, AiccRebindDto.serializer())
            .mapValue { it.outcome }

    override suspend fun reopenEmailSession(
        roomId: String,
        sessionId: String,
    ): AiccResult<AiccReopenOutcome> =
        api.reopen(roomId, sessionId).decode(json, AiccReopenDto.serializer()).mapValue { it.outcome }

    // Missing routes are recorded before decoding. decodeOr makes an empty, null or unparseable
    // body still a success, with a default AiccSessionWorkDto outcome.
    override suspend fun setSessionWork(
        roomId: String,
        sessionId: String,
        inWork: Boolean,
    ): AiccResult<AiccSessionWorkOutcome> =
        noteMissing(api.sessionWork(roomId, sessionId, inWork), AiccSessionAction.WORK).decodeOr(
            json = json,
            deserializer = AiccSessionWorkDto.serializer(),
            fallback = AiccSessionWorkDto(),
        ).mapValue { it.outcome }

    // Strict decode here: an unparseable body becomes an Unexpected failure instead of a default
    // outcome.
    override suspend fun closeEmailNoReply(
        roomId: String,
        sessionId: String,
    ): AiccResult<AiccNoReplyOutcome> =
        noteMissing(api.noReply(roomId, sessionId), AiccSessionAction.NO_REPLY).decode(
            json,
            AiccNoReplyDto.serializer(),
        ).mapValue { it.outcome }

    // If the body is empty or unparseable, the result is built from the requested roomId and
    // sessionId.
    override suspend fun finishSession(
        roomId: String,
        sessionId: String,
    ): AiccResult<AiccSessionFinished> =
        noteMissing(api.finish(roomId, sessionId), AiccSessionAction.FINISH).decodeOr(
            json = json,
            deserializer = AiccSessionFinished.serializer(),
            fallback = AiccSessionFinished(roomId, sessionId),
        )

    override val missingSessionActions: StateFlow<Set<AiccSessionAction>> =
        missingActions.asStateFlow()

    override fun forgetMissingSessionActions() {
        missingActions.value = emptySet()
    }

    // The action is added to the set, so repeated misses do not add duplicates. The result is
    // returned unchanged.
    private fun <T> noteMissing(
        result: AiccResult<T>,
        action: AiccSessionAction,
    ): AiccResult<T> {
        if (result is AiccResult.Failure && aiccRouteMissing(result.failure)) {
            missingActions.update { it + action }
        }
        return result
    }

    override suspend fun emailRoom(address: String, connectorId: String): AiccResult<String> =
        api.emailRoom(address, connectorId).decode(json, AiccRoomLinkedDto.serializer()).mapValue { it.roomId }

    override suspend fun connectors(): AiccResult<List<AiccConnectorBrief>> =
        api.connectors().decode(json, ListSerializer(AiccConnectorBrief.serializer()))

    // A 404 is turned into a success with an empty group list and code 404.
    override suspend fun myOperatorGroups(): AiccResult<List<AiccRoomGroup>> =
        api.myGroups().mapValue { AiccOperatorGroups.parseMine(it) }
            .recoverStatus(NOT_FOUND) { emptyList<AiccRoomGroup>() }

    override suspend fun employees(): AiccResult<List<AiccEmployee>> =
        api.employees().decode(json, AiccEmployeesDto.serializer()).mapValue { it.employees }
}
