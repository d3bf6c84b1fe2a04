package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedLookup
import kotlinx.coroutines.flow.update

/**
 * For each group look up suggested contacts. A result that belongs to a
 * superseded generation is dropped. Only successful lookups reach the state:
 * a found match is stored for its group, a miss removes the group, and the
 * contact names are rebuilt from all stored lookups.
 */
internal suspend fun loadLookups(
    groups: List<AiccUnidentifiedGroup>,
    controller: AiccUnidentifiedController,
    gen: Int,
    clientKey: String,
) {
    for (group in groups) {
        val fio = controller.safe { lookupResult(controller, clientKey, group) }
        if (gen != controller.generation) return // a newer load superseded this one
        // A non-success result leaves any earlier lookup for this group in place.
        if (fio is AiccResult.Success) {
            // A null success value leaves the state unchanged.
            fio.value?.let { lookup ->
                controller._state.update { current ->
                    val nextLookups =
                        when (lookup) {
                            is AiccUnidentifiedLookup.Found -> current.lookups + (group to lookup.found)
                            // A None removes the group's earlier match, so contacts from a stale
                            // match stop counting.
                            AiccUnidentifiedLookup.None -> current.lookups - group
                        }
                    // Names are rebuilt from every stored lookup, so a removed group's contacts
                    // drop out too.
                    current.copy(
                        lookups = nextLookups,
                        contactNames = AiccUnidentified.contactNames(nextLookups.values.flatMap { it.contacts }),
                    )
                }
            }
        }
    }
}
