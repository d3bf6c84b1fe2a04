package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage

/** Decides which place shows each id's typing indicator. */
object AiccTypingBoards {
    /** Where each id last wrote, found in one reverse pass over the messages and stopped
     *  as soon as every id has an entry. */
    fun lastWritten(ids: List<String>, messages: List<AiccChatMessage>): Map<String, Long> {
        if (ids.isEmpty()) return emptyMap()

        val last = LinkedHashMap<String, Long>()
        for (i in messages.indices.reversed()) {
            // With duplicate ids the map never reaches ids.size, so every message is scanned.
            if (last.size >= ids.size) break

            val m = messages[i]
            // Walking backwards, the first message kept per sender is its latest.
            if (m.sender !in last && m.sender in ids) last[m.sender] = m.at
        }

        return last
    }

    /** The first inner place whose spot is maximized, if any. */
    private fun soloOf(spots: Map<String, AiccTypingSpot>): String? =
        spots.entries.firstOrNull { (k, s) -> k != "" && s.maximized }?.key

    /** Which place claims [id]'s typing indicator. With a maximized place ([solo]) it is that
     *  place if its spot knows the id, else the outer place (""). Otherwise it is the visible
     *  inner place where the id wrote most recently, as long as that is no earlier than in the
     *  outer place. */
    fun typingOwner(
        id: String, spots: Map<String, AiccTypingSpot>, solo: String? = soloOf(spots),
    ): String {
        // A maximized place ignores visibility and times.
        solo?.let { return if (spots[it]?.last?.containsKey(id) == true) it else "" }

        var owner = ""
        // An id the outer place never saw starts at negative infinity, so any visible inner entry
        // claims it. With outer 100 and inner A 100, A wins.
        var at = spots[""]?.last?.get(id)?.toDouble() ?: Double.NEGATIVE_INFINITY
        for ((k, s) in spots) {
            val l = if (k == "" || !s.visible) continue else s.last[id] ?: continue
            val mine = l.toDouble()
            // An inner place wins a tie with the outer one, but not with another inner place.
            if (if (owner == "") mine >= at else mine > at) { owner = k; at = mine }
        }

        return owner
    }

    /** Which sender ids this place's panes render as typing. For the outer place ("") that is
     *  the union across every pane. */
    fun typingShownAt(place: String, spots: Map<String, AiccTypingSpot>): List<String> {
        val ids = LinkedHashSet<String>()
        if (place == "") {
            for (s in spots.values) ids.addAll(s.last.keys)
        } else {
            spots[place]?.last?.keys?.let { ids.addAll(it) }
        }

        val solo = soloOf(spots)

        // Each id gets one owner, so it shows in at most one place; the outer place keeps only ids
        // no inner place claims.
        return ids.filter { typingOwner(it, spots, solo) == place }
    }
}
