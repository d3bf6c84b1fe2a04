package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.live.AiccLiveTiming
import com.norravan.softphone.core.model.aicc.live.AiccLive
import com.norravan.softphone.core.model.aicc.live.AiccLiveChange
import com.norravan.softphone.core.model.aicc.live.AiccLiveChannels
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.AiccLiveRun
import com.norravan.softphone.core.model.aicc.live.AiccLiveScheduler
import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import com.norravan.softphone.core.model.aicc.live.AiccLiveType
import com.norravan.softphone.core.model.aicc.live.aiccLiveStatusOf
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** Тайминги живого обновления списка комнат. */
val AICC_ROOMS_LIVE_TIMING: AiccLiveTiming = AiccLiveTiming(
    500L,
    2_000L,
    5_000L,
    20_000L,
    4,
)

/** Задержка чтения по событию, которое не удалось опознать. */
const val AICC_ROOMS_LIVE_UNIDENTIFIED_DELAY_MS: Long = 1_000

/**
 * Chat tab live subscriptions. The account's rooms channel and its rooms feed
 * channels are held while signed in; the open room's channels only while a room
 * is open. Channel statuses roll up into liveness flags, and events are batched
 * into reads through an [AiccLiveScheduler].
 */
class AiccRoomsLive(
    private val scope: CoroutineScope,
    private val feed: AiccLiveFeed,
    private val state: StateFlow<AiccRoomsState>,
    private val openRoom: StateFlow<AiccOpenRoom?>,
    private val reads: AiccRoomsLiveReads,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit,
) {
    private var watchJob: Job? = null
    private var statusJob: Job? = null
    private var unidentifiedJob: Job? = null
    private var tagsJob: Job? = null
    private val subscriptions = HashMap<String, Job>()

    /**
     * Whether the rooms feed is live, rolled up across the feed channels.
     */
    var feedLive = false
        private set
    /**
     * Whether the account's rooms channel is live.
     */
    var accountLive = false
        private set

    private var scheduler: AiccLiveScheduler? = null

    private var accountChannel: String? = null
    // The rooms feed channels; all but the first are the group channels.
    private var feedChannels: List<String> = emptyList()
    private var groupChannels: List<String> = emptyList()
    private var groupsLive = false
    // Set on a resync or a related-data event: the next card read also refreshes related data.
    private var relatedPending = false

    private val run = object : AiccLiveRun {
        override fun rooms(ids: List<String>) = reads.rooms(ids)

        override fun first() {
            reads.first()
        }

        override fun card() {
            // Read and clear before the card read, so one card read uses the flag once. An event
            // arriving later sets it again for the next read.
            val related = relatedPending
            relatedPending = false
            reads.card(related)
        }

        override fun full() = reads.full()
    }

    fun start() {
        // A second start while running is ignored, so no duplicate collectors or scheduler are
        // created.
        if (watchJob != null) return
        scheduler = AiccLiveScheduler(scope, run, AICC_ROOMS_LIVE_TIMING, clock, pause)
        statusJob = scope.launch { feed.channels.collect { statuses -> recompute(statuses) } }
        watchJob = scope.launch {
            // Resubscribe whenever the account, its groups or the open room change.
            combine(
                state.map { Pair(it.accountId, it.groups?.map { group -> group.id } ?: emptyList()) }
                    .distinctUntilChanged(),
                openRoom.map { it?.room }.distinctUntilChanged(),
            ) { account, open -> Triple(account.first, account.second, open) }
                .collect { (accountId, groupIds, open) -> resubscribe(accountId, groupIds, open) }
        }
    }

    /**
     * Leave every channel and reset the liveness flags.
     */
    fun stop() {
        // Cancel the watcher first so no resubscribe can rejoin channels while the rest is torn
        // down.
        watchJob?.cancel(); watchJob = null
        statusJob?.cancel(); statusJob = null
        unidentifiedJob?.cancel(); unidentifiedJob = null
        tagsJob?.cancel(); tagsJob = null
        subscriptions.values.forEach { it.cancel() }
        subscriptions.clear()
        scheduler?.dispose()
        scheduler = null
        relatedPending = false
        accountChannel = null
        feedChannels = emptyList()
        groupChannels = emptyList()
        // Capture this before the flags are reset, or the intervals read below would never fire.
        val wasLive = feedLive || accountLive
        feedLive = false
        accountLive = false
        groupsLive = false
        // Dropping out of live is itself an intervals change.
        if (wasLive) reads.intervals()
    }

    /**
     * Leave channels that are no longer wanted and join the ones now wanted. Called
     * on every membership change; idempotent for an unchanged membership.
     */
    internal fun resubscribe(accountId: String?, groupIds: List<String>, open: AiccRoom?) {
        val feedNow = accountId?.let { AiccLiveChannels.roomsFeed(it, groupIds) } ?: emptyList()
        // Room channels need both an account and an open room. Without either, only the feed
        // channels, or none, remain.
        val roomNow = if (accountId != null && open != null) AiccLiveChannels.roomChannels(accountId, open) else emptyList()
        accountChannel = accountId?.let { AiccLiveChannels.rooms(it) }
        feedChannels = feedNow
        groupChannels = feedNow.drop(1)
        val all = (feedNow + roomNow).toSet()
        // Iterate over a copy of the keys, because removing from the map while walking its live
        // key set would throw.
        subscriptions.keys.toList().forEach { if (it !in all) { subscriptions.remove(it)?.cancel() } }
        all.forEach { channel ->
            if (channel !in subscriptions) {
                // Rooms feed channels go to onFeed, every other channel to onRoomChannel.
                val onEvent: (AiccLiveEnvelope) -> Unit =
                    if (AiccLiveChannels.isRoomsFeed(channel)) ::onFeed else ::onRoomChannel
                // A channel already in the map keeps its existing collector. Repeated calls with
                // the same set start nothing new.
                subscriptions[channel] = scope.launch {
                    feed.events(channel).collect { onEvent(it) }
                }
            }
        }
        // Re-read the current statuses against the new channel set.
        recompute(feed.channels.value)
    }

    /**
     * Roll the channel statuses up into the feed, account and group liveness flags.
     * An account or group channel newly coming live triggers a resync.
     */
    internal fun recompute(statuses: Map<String, AiccLiveStatus>) {
        // With no feed channels the feed counts as not live, whatever the roll-up would report for
        // an empty list.
        val feedNow = feedChannels.isNotEmpty() && aiccLiveStatusOf(statuses, feedChannels) == AiccLiveStatus.LIVE
        val accountNow = accountChannel?.let { statuses[it] } == AiccLiveStatus.LIVE
        val groupsNow = groupChannels.isNotEmpty() && aiccLiveStatusOf(statuses, groupChannels) == AiccLiveStatus.LIVE

        // A resync fires only on the transition into live, not on every status update that finds
        // the channel still live.
        val resync = (accountNow && !accountLive) || (groupsNow && !groupsLive)
        // This compares against the previous flags, so it must run before they are overwritten
        // below.
        val broke = feedNow != feedLive || accountNow != accountLive
        feedLive = feedNow
        accountLive = accountNow
        groupsLive = groupsNow
        if (broke) reads.intervals()
        if (resync) {
            relatedPending = true
            scheduler?.push(AiccLiveChange(card = true, full = true, now = true))
            reads.resynced()
        }
    }

    /**
     * Route one rooms feed event.
     */
    internal fun onFeed(ev: AiccLiveEnvelope) {
        if (ev.type == AiccLiveType.ROOM_MENTIONED.wire) reads.mentioned(ev)
        val targets = AiccLive.roomsFeedTargets(ev, openRoom.value?.room)
        if (targets.list || targets.card) {
            // Room ids are extracted only for list targets. A card-only change carries an empty
            // list.
            val rooms: List<String> = if (targets.list) AiccLive.eventRoomIds(ev.data, state.value.loaded.orEmpty()) else emptyList()
            if (targets.card && AiccLive.touchesRelated(ev)) relatedPending = true
            val narrowed = aiccServerFilter(state.value).narrowed
            scheduler?.push(AiccLiveChange(
                rooms = rooms,
                // A list change naming no rooms, or under a narrowed filter, needs a whole-list read.
                first = targets.list && (rooms.isEmpty() || narrowed),
                card = targets.card,
            ))
        }
        // Counters are read directly on every list event, outside the scheduler's batching.
        if (targets.list) reads.counters()
        // Tags: reload when the event changes tags, debounced.
        if (tagsJob == null && AiccLive.changesTags(ev)) {
            tagsJob = scope.launch {
                pause(AICC_ROOMS_LIVE_TIMING.debounceMs)
                // Clear the job before reading, so an event arriving during the read can schedule
                // the next reload. Events during the pause are absorbed into this one.
                tagsJob = null
                reads.tags()
            }
        }
        // Unidentified-message bucket: reload when the event touches it, debounced.
        if (unidentifiedJob == null && touchesUnidentified(ev)) {
            unidentifiedJob = scope.launch {
                // This bucket waits a fixed 1000 ms rather than the shared debounce.
                pause(1000)
                unidentifiedJob = null
                reads.unidentified()
            }
        }
    }

    /**
     * Route one event from the open room's channels.
     */
    internal fun onRoomChannel(ev: AiccLiveEnvelope) {
        val targets = AiccLive.roomChannelTargets(ev)
        if (targets.list) reads.counters()
        // Counters refresh even with no open room. The room list push needs the open room's id.
        val room = openRoom.value?.room ?: return
        if (targets.list) scheduler?.push(AiccLiveChange(listOf(room.roomId), card = targets.card))
    }

    private fun touchesUnidentified(ev: AiccLiveEnvelope): Boolean {
        val senders = state.value.unidentified?.map { it.clientKey }?.toSet() ?: return false
        // With no unidentified senders, no event can touch the bucket.
        if (senders.isEmpty()) return false
        // Loaded rooms whose client key belongs to an unidentified sender.
        val senderRooms = state.value.loaded.orEmpty().filter { it.clientKey in senders }.map { it.roomId }.toSet()
        return AiccLive.unidentifiedEventTouches(ev, senders, senderRooms, emptySet())
    }
}
