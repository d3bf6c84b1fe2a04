package com.norravan.softphone.core.model.notification

const val DEFAULT_BURST_WINDOW_MS = 10_000L
const val DEFAULT_RATE_WINDOW_MS = 60_000L

/**
 * Pure grouping + rate-capping for the notification queue.
 *
 * Two independent guarantees, applied in this order:
 *  1. **Conversation grouping** – at most one *visible* notification per conversation per
 *     [conversationWindowMs]. Further items in that window are absorbed (counted, not shown).
 *  2. **Overall cap** – at most `perMinuteLimit` visible notifications across ALL conversations per
 *     [rateWindowMs]. Anything beyond it folds into a single overflow summary.
 *
 * Not thread-safe; callers serialize access.
 */
internal class NotificationBurstLimiter<T>(
    private val conversationWindowMs: Long = DEFAULT_BURST_WINDOW_MS,
    private val rateWindowMs: Long = DEFAULT_RATE_WINDOW_MS,
) {
    private class Conversation<T>(
        var windowEndsAt: Long,
        var absorbed: Int = 0,
        var latest: T? = null,
    )

    private val conversations = LinkedHashMap<String, Conversation<T>>()

    /**
     * Long.MIN_VALUE marks that no window has started yet; the first slot taken starts one.
     */
    private var rateWindowStart: Long = Long.MIN_VALUE
    private var shownInWindow = 0
    private var overflow = 0
    private var overflowLatest: T? = null

    /** Decides the fate of one new notification. */
    fun offer(
        conversationKey: String?,
        payload: T,
        nowMillis: Long,
        groupConversations: Boolean,
        perMinuteLimit: Int,
    ): BurstVerdict {
        // A blank key or disabled grouping skips grouping, so only the rate cap applies.
        val key = conversationKey?.takeIf { groupConversations && it.isNotBlank() }

        if (key != null) {
            val existing = conversations[key]
            if (existing != null && nowMillis < existing.windowEndsAt) {
                existing.absorbed += 1
                existing.latest = payload
                return BurstVerdict.GROUPED
            }
        }

        if (!takeRateSlot(nowMillis, perMinuteLimit)) {
            overflow += 1
            overflowLatest = payload
            return BurstVerdict.LIMITED
        }
        if (key != null) {
            // Only a shown item opens a grouping window; a LIMITED item leaves none, so the next
            // item for that key is rate-checked again.
            conversations[key] = Conversation(windowEndsAt = nowMillis + conversationWindowMs)
        }
        return BurstVerdict.SHOW
    }

    /**
     * Emits everything whose window elapsed by [nowMillis]: due conversations with their
     * absorbed counts, plus (at most one) aggregated overflow summary. Conversations that
     * received no further items are dropped.
     */
    fun drainDue(nowMillis: Long, perMinuteLimit: Int): List<BurstSummary<T>> {
        val out = mutableListOf<BurstSummary<T>>()

        val iterator = conversations.entries.iterator()
        while (iterator.hasNext()) {
            val (key, conversation) = iterator.next()
            if (nowMillis < conversation.windowEndsAt) continue
            if (conversation.absorbed == 0) {
                iterator.remove()
                continue
            }
            if (takeRateSlot(nowMillis, perMinuteLimit)) {
                out += BurstSummary(key, conversation.absorbed, conversation.latest)
            } else {
                // Rate cap exhausted at flush time – surface it as overflow rather than drop.
                overflow += conversation.absorbed
                overflowLatest = conversation.latest
            }
            conversation.absorbed = 0
            conversation.latest = null
            // Restarting the window keeps the conversation grouped; if nothing arrives before it
            // ends, the entry is removed on a later drain.
            conversation.windowEndsAt = nowMillis + conversationWindowMs
        }

        if (overflow > 0 && rateWindowExpired(nowMillis)) {
            out += BurstSummary(null, overflow, overflowLatest)
            overflow = 0
            overflowLatest = null
            rateWindowStart = nowMillis
            // The summary itself uses one slot. With perMinuteLimit 5 and 4 overflowed items, the
            // summary is emitted and 4 more items can show before this window expires.
            shownInWindow = 1
        }
        return out
    }

    /** Earliest absolute time something becomes due (a group flush or the overflow summary), or null. */
    fun nextDueAtMillis(): Long? {
        val groupDue = conversations.values.minOfOrNull { it.windowEndsAt }
        val overflowDue = if (overflow > 0) rateWindowStart + rateWindowMs else null
        return listOfNotNull(groupDue, overflowDue).minOrNull()
    }

    /** Drops the conversation entry for [conversationKey]. */
    fun forget(conversationKey: String) {
        conversations.remove(conversationKey)
    }

    private fun rateWindowExpired(nowMillis: Long): Boolean =
        rateWindowStart == Long.MIN_VALUE || nowMillis - rateWindowStart >= rateWindowMs

    private fun takeRateSlot(nowMillis: Long, perMinuteLimit: Int): Boolean {
        if (perMinuteLimit <= 0) return true // uncapped
        // While overflow is pending the window is never reopened here; only drainDue does, after
        // emitting the summary, so overflowed items are reported before newer ones take slots.
        if (rateWindowExpired(nowMillis) && overflow == 0) {
            rateWindowStart = nowMillis
            shownInWindow = 0
        }
        if (shownInWindow >= perMinuteLimit) return false
        shownInWindow += 1
        return true
    }
}
