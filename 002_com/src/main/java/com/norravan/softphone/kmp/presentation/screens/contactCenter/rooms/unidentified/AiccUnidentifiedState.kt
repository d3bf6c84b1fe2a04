/*
 * Holds the immutable state of the unidentified-rooms screen and derives the visible contacts from
 * it. The selected tab `group` keys into `lookups` to give the loaded contacts. `contactFilter`
 * then narrows that list through `AiccClientContacts.query` and `AiccUnidentified.matches`. Counts
 * come from the open room first and fall back to the tab's lookup result. `filterPartial` weighs
 * those counts against how many contacts were loaded.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedCounts
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedFound
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom

@Immutable
data class AiccUnidentifiedState(
    val roomId: String? = null,
    val clientKey: String? = null,
    val room: AiccUnidentifiedRoom? = null,
    val group: AiccUnidentifiedGroup = AiccUnidentifiedGroup.HOT,
    val lookups: Map<AiccUnidentifiedGroup, AiccUnidentifiedFound> = emptyMap(),
    val names: Map<String, String> = emptyMap(),
    val busy: Set<String> = emptySet(),
    val toast: AiccUnidentifiedToast? = null,
    val roomsRefresh: Int = 0,
    val anonContact: AiccDialogContact? = null,
    val search: AiccContragentSearch = AiccContragentSearch(),
    val contactFilter: String = "",
    val systemRooms: List<AiccUnidentifiedSystemRoom> = emptyList(),
    val rebound: AiccRebound? = null,
) {
    /**
     * A room counts as shown exactly when a room object is set, whatever `roomId` holds.
     */
    val shown get() = room != null

    /** Счётчики комнаты, а без них — счётчики результата текущей вкладки. */
    val counts: AiccUnidentifiedCounts? get() = room?.counts ?: lookups[group]?.counts

    /**
     * This is null when the current tab has no lookup entry, which differs from an entry with an
     * empty list.
     */
    val contacts: List<AiccUnidentifiedContact>?
        get() = lookups[group]?.contacts

    val filterPartial: Boolean
        get() {
            // Without a loaded list there is nothing to call partial.
            val loaded = contacts ?: return false
            // True only if the filter yields a query and `searchPartial` judges the group's count
            // against the loaded size; a missing count is passed on as null.
            return AiccClientContacts.query(contactFilter) != null &&
                AiccUnidentified.searchPartial(counts?.of(group), loaded.size)
        }

    fun filteredContacts(): List<AiccUnidentifiedContact>? {
        val all = contacts ?: return null
        // A null query means the filter restricts nothing, so the whole list is returned
        // unchanged.
        val query = AiccClientContacts.query(contactFilter)
            ?: return all
        return all.filter { AiccUnidentified.matches(it, query) }
    }
}
