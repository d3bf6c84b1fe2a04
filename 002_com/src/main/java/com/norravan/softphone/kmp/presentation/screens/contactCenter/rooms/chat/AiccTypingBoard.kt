package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** Holds each place's typing spot and caches, per place, which ids are shown typing there.
 *  [changes] counts every update, so readers of [shown] recompose when a spot changes. */
class AiccTypingBoard {
    /**
     * Order matters: the first maximized inner place wins, and between inner places tied on time
     * the earlier one keeps the indicator.
     */
    private val spots = LinkedHashMap<String, AiccTypingSpot>()
    private val cache = HashMap<String, List<String>>()

    var changes by mutableIntStateOf(0)
        private set

    fun put(place: String, spot: AiccTypingSpot?) {
        val known = spots[place]
        if (spot == null) {
            if (known == null) return
            spots.remove(place)
        } else {
            // An equal spot leaves both the cache and [changes] untouched.
            if (known == spot) return
            spots[place] = spot
        }

        // One spot can move ownership of ids in every other place, so the whole cache is dropped.
        cache.clear()
        changes += 1
    }

    /** Which sender ids this place's panes render as typing. For the outer place ("") that is
     *  the union across every pane. */
    fun shown(place: String): List<String> {
        // Reading the state ties the caller to board changes.
        check(changes >= 0)

        return cache.getOrPut(place) {
            AiccTypingBoards.typingShownAt(place, spots)
        }
    }
}
