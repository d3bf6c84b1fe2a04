package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.connectors.AiccChannelDescriptor
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccFilesRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.core.repository.BackofficeMessagesLocalStore
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * Screen-scoped owner of everything the tray composer shares across rooms:
 * one drafts store, the per-account lookup caches (employees, bots,
 * templates, operator groups, departments, channels, room cards), the
 * sent-message history and the composer controllers.
 *
 * Controllers are per `roomId + session`. When the last holder releases a
 * controller it is parked at once and disposed 60 s later unless it is
 * re-acquired in the meantime, in which case the same controller is reused.
 *
 * An account switch bumps [generation], so results of fetches started under
 * the previous account are dropped, and resets every per-account cache.
 */
public class AiccComposerHub(
    public val scope: CoroutineScope,
    public val persistScope: CoroutineScope,
    public val chat: AiccChatRepository,
    public val rooms: AiccRoomsRepository,
    public val files: AiccFilesRepository,
    store: BackofficeMessagesLocalStore,
    public val clock: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    public val pause: suspend (Long) -> Unit = { delay(it) },
    public val requests: AiccComposerRequestBus = AiccComposerRequests.bus,
    public val targets: AiccComposerTargetRegistry = AiccComposerTargets.registry,
    public val edits: AiccComposerEditRegistry = AiccComposerEdits.registry,
    public val replyModes: AiccReplyModeRegistry = AiccReplyModes.registry,
) {
    public val drafts: AiccComposerDrafts = AiccComposerDrafts(store, scope, persistScope, clock, pause)

    private val _employees = MutableStateFlow<AiccEmployeesState>(AiccEmployeesState.Idle)

    /** Employee directory, refetched at most every 10 minutes. */
    public val employees: StateFlow<AiccEmployeesState> = _employees.asStateFlow()
    // In-flight flags stop duplicate concurrent fetches. onUser clears them on an account switch.
    private var employeesInFlight = false

    private val _bots = MutableStateFlow<List<AiccRoomBot>?>(null)

    /**
     * Room-bot roster. Null until the first fetch settles; a failed fetch
     * settles it as an empty list.
     */
    public val bots: StateFlow<List<AiccRoomBot>?> = _bots.asStateFlow()
    private var botsInFlight = false
    private var botsAtMs: Long? = null

    private val _templates = MutableStateFlow<AiccTemplatesState>(AiccTemplatesState.Idle)

    /** Email-template choices loaded from [templatesSource]. */
    public val templates: StateFlow<AiccTemplatesState> = _templates.asStateFlow()
    private var templatesInFlight = false

    private val _groups = MutableStateFlow<AiccOperatorGroupsState>(AiccOperatorGroupsState.Idle)

    /**
     * Org's operator groups loaded from [groupsSource]. The send path uses
     * [groupsForSend], which refetches once the cache is older than 60 s.
     */
    public val groups: StateFlow<AiccOperatorGroupsState> = _groups.asStateFlow()
    private var groupsInFlight = false

    private val _departments = MutableStateFlow<AiccOrgDepartmentsState>(AiccOrgDepartmentsState.Idle)

    /**
     * Org-departments list for the Department-target picker. The send path
     * uses [departmentsForSend], which refetches once the cache is older
     * than 60 s.
     */
    public val departments: StateFlow<AiccOrgDepartmentsState> = _departments.asStateFlow()
    private var departmentsInFlight = false

    private val _channels = MutableStateFlow<Map<String, List<String>>?>(null)

    /**
     * External-channel capability sets (channel kind → formats). `null`
     * until loaded or when [channelsSource] is unwired.
     */
    public val channels: StateFlow<Map<String, List<String>>?> = _channels.asStateFlow()
    private var channelsInFlight = false
    private var channelsTriedAtMs: Long? = null

    private val _cards = MutableStateFlow<Map<String, AiccRoom>>(emptyMap())

    /**
     * Room-card cache, filled per room via [ensureCard] and refreshed after
     * a send; a failed refetch keeps the previous card.
     */
    public val cards: StateFlow<Map<String, AiccRoom>> = _cards.asStateFlow()
    // Room ids whose card fetch has not settled yet.
    private val cardRequests = HashSet<String>()

    /**
     * Sent-message history per draft key, kept in memory only and cleared
     * on account change.
     */
    private val history = HashMap<String, List<String>>()

    // refs counts current holders; park is the pending dispose timer, null while held.
    private class Entry(val controller: AiccComposerController) {
        var refs = 0
        var park: Job? = null
    }

    private val controllers = HashMap<String, Entry>()
    private var user: String? = null

    /** Latest stories-ask store; null until first set. */
    public val storiesAsks: MutableStateFlow<AiccStoriesAskStore?> = MutableStateFlow(null)

    /** Latest stories-ask taken count; null until first set. */
    public val storiesAskTaken: MutableStateFlow<Int?> = MutableStateFlow(null)

    /** Optional template source; null → [requestTemplates] does nothing. */
    public var templatesSource: (suspend () -> AiccResult<List<AiccEmailTemplate>>)? = null

    /** Optional channels source; null → [channels] stays null. */
    public var channelsSource: (suspend () -> AiccResult<List<AiccChannelDescriptor>>)? = null

    /** Optional operator-groups source; null → feature disabled. */
    public var groupsSource: (suspend () -> AiccResult<List<AiccOperatorGroup>>)? = null

    /** Composer draft-id sequence. */
    private var idSeq = 0L

    public fun newId(): String {
        // Ids are unique per hub instance: "tray-1", "tray-2" and so on. The sequence is not reset
        // on an account switch.
        idSeq += 1
        return "tray-$idSeq"
    }

    /** Fired after a room send. */
    public var onRoomSent: (roomId: String) -> Unit = {}

    // Bumped on account change so results of older fetches are dropped.
    private var generation = 0

    // Declared after every field onUser touches, because a dispatcher that runs the launch eagerly
    // would call onUser before construction finishes.
    private val accountJob = scope.launch {
        chat.snapshot.map { it.selfId }.distinctUntilChanged().collect { id ->
            onUser(id)
        }
    }

    /** Tracks the signed-in account; a switch resets every per-account cache. */
    internal fun onUser(selfId: String?) {
        // A null id leaves the current user and all caches in place.
        if (selfId == null) return
        val previous = user
        user = selfId
        // A null emission is skipped above, so A → null → A reaches here as A again and is not
        // treated as a switch.
        if (previous == null || previous == selfId) return // first account — no reset
        generation += 1
        employeesInFlight = false
        _employees.value = AiccEmployeesState.Idle
        botsInFlight = false
        botsAtMs = null
        _bots.value = null
        templatesInFlight = false
        _templates.value = AiccTemplatesState.Idle
        groupsInFlight = false
        _groups.value = AiccOperatorGroupsState.Idle
        departmentsInFlight = false
        _departments.value = AiccOrgDepartmentsState.Idle
        channelsInFlight = false
        channelsTriedAtMs = null
        _channels.value = null
        cardRequests.clear()
        _cards.value = emptyMap()
        history.clear()
    }

    public fun requestEmployees() {
        if (employeesInFlight) return
        val current = _employees.value
        // 600_000 ms = 10 minutes. Within that a Loaded directory is reused without fetching.
        if (current is AiccEmployeesState.Loaded && clock() - current.atMs < 600_000L) return
        employeesInFlight = true
        // A Loaded list stays visible while it refreshes; only a first load or a retry after
        // failure shows Loading.
        if (current !is AiccEmployeesState.Loaded) _employees.value = AiccEmployeesState.Loading
        val generation = generation
        scope.launch {
            val result = safe { rooms.employees() }
            // Return before clearing the in-flight flag. After a switch, onUser has already
            // cleared it and a fetch for the new account may be running, so a stale result must
            // neither clear its flag nor overwrite its state.
            if (generation != this@AiccComposerHub.generation) return@launch
            employeesInFlight = false
            _employees.value = when (result) {
                is AiccResult.Success -> AiccEmployeesState.Loaded(result.value, clock())
                is AiccResult.Failure -> (current as? AiccEmployeesState.Loaded) ?: AiccEmployeesState.Failed
            }
        }
    }

    public fun requestBots() {
        if (botsInFlight) return
        val last = botsAtMs
        // botsAtMs is set on failure too, so a failed fetch is also throttled for 60 s.
        if (last != null && clock() - last < 60_000L) return
        botsInFlight = true
        val generation = generation
        scope.launch {
            val result = safe { rooms.bots() }
            if (generation != this@AiccComposerHub.generation) return@launch
            botsInFlight = false
            botsAtMs = clock()
            // Failure flattens to empty, so the roster still reads as settled.
            _bots.value = when (result) {
                is AiccResult.Success -> result.value
                is AiccResult.Failure -> emptyList()
            }
        }
    }

    public fun requestTemplates() {
        if (templatesInFlight) return
        // With no source set nothing happens, and the state never leaves Idle.
        val source = templatesSource ?: return
        val current = _templates.value
        if (current is AiccTemplatesState.Loaded && clock() - current.atMs < 60_000L) return
        templatesInFlight = true
        if (current !is AiccTemplatesState.Loaded) _templates.value = AiccTemplatesState.Loading
        val generation = generation
        scope.launch {
            val result = safe { source.invoke() }
            if (generation != this@AiccComposerHub.generation) return@launch
            templatesInFlight = false
            _templates.value = when (result) {
                is AiccResult.Success ->
                    AiccTemplatesState.Loaded(AiccComposerRules.templateChoices(result.value), clock())
                // Keep the previous choices on failure.
                is AiccResult.Failure -> (current as? AiccTemplatesState.Loaded)
                    ?: AiccTemplatesState.Failed(result.failure)
            }
        }
    }

    /**
     * Lazily loads the org's operator groups: cache-first within 60 s,
     * refetch once stale, keep the previous groups on failure.
     */
    public fun requestGroups() {
        if (groupsInFlight) return
        val source = groupsSource ?: return
        val current = _groups.value
        if (current is AiccOperatorGroupsState.Loaded && clock() - current.atMs < 60_000L) return
        groupsInFlight = true
        // Loading only when nothing is cached, so the picker keeps its groups during a refresh.
        if (current !is AiccOperatorGroupsState.Loaded) _groups.value = AiccOperatorGroupsState.Loading
        val generation = generation
        scope.launch {
            val result = safe { source.invoke() }
            if (generation != this@AiccComposerHub.generation) return@launch
            groupsInFlight = false
            _groups.value = when (result) {
                is AiccResult.Success ->
                    AiccOperatorGroupsState.Loaded(result.value, clock())
                // Keep the previous groups on failure.
                is AiccResult.Failure -> (current as? AiccOperatorGroupsState.Loaded)
                    ?: AiccOperatorGroupsState.Failed
            }
        }
    }

    /**
     * Groups for the send path: the cache when it is under 60 s old,
     * otherwise a fetch that also refreshes the cache on success. Null when
     * the fetch failed or no source is set.
     */
    public suspend fun groupsForSend(): List<AiccOperatorGroup>? {
        val current = _groups.value
        if (current is AiccOperatorGroupsState.Loaded && clock() - current.atMs < 60_000L) {
            return current.groups
        }
        val source = groupsSource ?: return null
        // No in-flight flag here, so this can run alongside requestGroups. The cache is written
        // only if the account is unchanged.
        val generation = generation
        return when (val result = safe { source.invoke() }) {
            is AiccResult.Success -> {
                if (generation == this@AiccComposerHub.generation) {
                    _groups.value = AiccOperatorGroupsState.Loaded(result.value, clock())
                }
                // Returned to the caller even if the account changed during the fetch.
                result.value
            }
            is AiccResult.Failure -> null
        }
    }

    /**
     * Lazily loads the org's departments: cache-first within 60 s,
     * refetch once stale, keep the previous list on failure.
     */
    public fun requestDepartments() {
        if (departmentsInFlight) return
        val current = _departments.value
        if (current is AiccOrgDepartmentsState.Loaded && clock() - current.atMs < 60_000L) return
        departmentsInFlight = true
        if (current !is AiccOrgDepartmentsState.Loaded) {
            _departments.value = AiccOrgDepartmentsState.Loading
        }
        val generation = generation
        scope.launch {
            val result = safe { chat.orgDepartments() }
            if (generation != this@AiccComposerHub.generation) return@launch
            departmentsInFlight = false
            _departments.value = when (result) {
                is AiccResult.Success -> AiccOrgDepartmentsState.Loaded(result.value, clock())
                is AiccResult.Failure -> (current as? AiccOrgDepartmentsState.Loaded)
                    ?: AiccOrgDepartmentsState.Failed
            }
        }
    }

    /**
     * Departments for the send path: the cache when it is under 60 s old,
     * otherwise a fetch that also refreshes the cache on success. Null when
     * the fetch failed.
     */
    public suspend fun departmentsForSend(): List<AiccOrgDepartment>? {
        val current = _departments.value
        if (current is AiccOrgDepartmentsState.Loaded && clock() - current.atMs < 60_000L) {
            return current.departments
        }
        // Same as groupsForSend: not deduplicated against requestDepartments, and the cache is
        // written only under the same generation.
        val generation = generation
        return when (val result = safe { chat.orgDepartments() }) {
            is AiccResult.Success -> {
                if (generation == this@AiccComposerHub.generation) {
                    _departments.value = AiccOrgDepartmentsState.Loaded(result.value, clock())
                }
                result.value
            }
            is AiccResult.Failure -> null
        }
    }

    /**
     * Lazy channels fetch, at most one attempt per 60 s until it succeeds.
     * On success the capabilities become a kind → formats map; a Failure
     * leaves [channels] null and the 60 s gate allows a later retry.
     */
    public fun requestChannels() {
        // Once channels are loaded they are never refetched; only an account switch resets them to
        // null.
        if (channelsInFlight || _channels.value != null) return
        val source = channelsSource ?: return
        val triedAt = channelsTriedAtMs
        if (triedAt != null && clock() - triedAt < 60_000L) return
        channelsInFlight = true
        // The 60 s gate counts from the start of the attempt, not from when it settles.
        channelsTriedAtMs = clock()
        val generation = generation
        scope.launch {
            val result = safe { source.invoke() }
            if (generation != this@AiccComposerHub.generation) return@launch
            channelsInFlight = false
            if (result is AiccResult.Success) {
                // associate keeps the last descriptor when two share a kind; empty wire strings
                // are dropped.
                _channels.value = result.value.associate { channel ->
                    channel.kind to channel.capabilities.map { it.wire }.filter { it.isNotEmpty() }
                }
            }
            // Failure → stay null; the throttle still allows a later retry.
        }
    }

    /**
     * Lazily fetches the room card for [roomId] unless cached or already
     * in flight. Cheap no-op on the hot path (already cached).
     */
    public fun ensureCard(roomId: String) {
        // cardRequests stops a second fetch for a room whose first one has not settled.
        if (roomId in _cards.value || roomId in cardRequests) return
        fetchCard(roomId)
    }

    private fun fetchCard(roomId: String) {
        cardRequests += roomId
        val generation = generation
        scope.launch {
            val result = safe { rooms.roomCard(roomId) }
            // No need to remove roomId here on a stale result, because onUser already cleared
            // cardRequests.
            if (generation != this@AiccComposerHub.generation) return@launch
            cardRequests -= roomId
            if (result is AiccResult.Success) {
                _cards.update { it + (roomId to result.value) }
            }
            // Failure keeps the previous card, if any.
        }
    }

    /**
     * Post-send bookkeeping: refreshes the room's cached card and notifies
     * [onRoomSent].
     */
    public fun sent(roomId: String) {
        // Only cards already cached are refreshed; uncached rooms are left to ensureCard.
        if (roomId in _cards.value && roomId !in cardRequests) fetchCard(roomId)
        onRoomSent(roomId)
    }

    /** Sent history for [key], most recent first. */
    public fun history(key: String): List<String> = history[key] ?: emptyList()

    /** Records a message the operator sent (cap 20, no duplicates). */
    public fun rememberSent(key: String, text: String) {
        // Blank text is not recorded.
        if (text.isBlank()) return
        // Moves a repeat to the front. With [b, a, c] and "a" sent, the result is [a, b, c]; a
        // 21st distinct entry drops the oldest.
        history[key] = (listOf(text) + history(key).filterNot { it == text }).take(20)
    }

    /**
     * The owning controller for [roomId]/[sessionRootId] — created and
     * started on first use and shared afterwards.
     */
    public fun controllerFor(roomId: String, sessionRootId: String?): AiccComposerController {
        // Controllers are keyed by draft key, so one room and session share a single controller.
        val key = AiccComposerRules.draftKey(roomId, sessionRootId)
        controllers[key]?.let { return it.controller }
        val entry = Entry(AiccComposerController(roomId, sessionRootId, this))
        controllers[key] = entry
        entry.controller.start()
        // A new controller has no holder yet, so its dispose timer runs until acquire cancels it
        // within 60 s.
        schedulePark(entry) // no holder yet → dispose timer starts
        return entry.controller
    }

    /**
     * A composer holds [controller]. Cancels its dispose timer and resumes
     * it for the first holder; a controller that is no longer registered is
     * ignored.
     */
    public fun acquire(controller: AiccComposerController) {
        val entry = controllers[controller.key] ?: return
        // Identity check: once a controller is disposed, a new one can be registered under the
        // same key, so a late call from the old one must not touch the new entry's count or timer.
        if (entry.controller !== controller) return
        entry.refs += 1
        entry.park?.cancel()
        entry.park = null
        // Resume only on the 0 → 1 transition; further holders share the running controller.
        if (entry.refs == 1) controller.resume()
    }

    /**
     * A composer holding [controller] let go. When no holder remains the
     * controller parks at once and is disposed 60 s later unless
     * re-acquired. Ignored when the controller is no longer registered.
     */
    public fun release(controller: AiccComposerController) {
        val entry = controllers[controller.key] ?: return
        if (entry.controller !== controller) return
        // Clamped at zero so an extra release cannot leave the count negative and block a later
        // resume.
        entry.refs = maxOf(0, entry.refs - 1)
        if (entry.refs > 0) return
        // Parking happens at once; only disposal waits for the timer.
        entry.controller.park()
        schedulePark(entry)
    }

    private fun schedulePark(entry: Entry) {
        // Only one pending timer per entry; a new schedule replaces the old one.
        entry.park?.cancel()
        entry.park = scope.launch {
            pause(60_000L)
            // Checked again when the timer fires: dispose only if nothing re-acquired it and the
            // map still holds this same entry rather than a newer one under the key.
            if (entry.refs == 0 && controllers[entry.controller.key] === entry) {
                controllers.remove(entry.controller.key)
                entry.controller.dispose()
            }
        }
    }

    public fun dispose() {
        // Disposes every controller regardless of holders. Fetches already launched on scope keep
        // running.
        accountJob.cancel()
        for (entry in controllers.values) {
            entry.park?.cancel()
            entry.controller.dispose()
        }
        controllers.clear()
    }

    // Any non-cancellation exception becomes a Network failure carrying its message, so callers
    // handle only AiccResult.
    private suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> = try {
        block()
    } catch (cancellation: CancellationException) {
        throw cancellation // cancellation propagates instead of reading as a fetch failure
    } catch (e: Exception) {
        AiccResult.Failure(AiccFailure.Network(e.message))
    }
}
