/*
 * Holds one snapshot of SIM numbers, expanded dids, busy state and callbacks, and when invoked
 * with an index draws the accordion for that number. Each callback is narrowed to that single
 * number before it reaches SimNumberAccordion.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes

/** Renders a single accordion row inside the LazyColumn [items] block. */
internal class NumberListItemContent(
    private val items: List<SimCardDid>,
    private val expanded: Set<String>,
    private val busy: Boolean,
    private val esimAddingEnabled: Boolean,
    private val onToggle: (String) -> Unit,
    private val onAdd: (SimCardDid, SimTypes) -> Unit,
    private val onRemove: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, since the number is looked up directly.
        val number = items[index]
        // A row counts as expanded when its did is in the expanded set. Toggling reports that did,
        // adding pairs this number with the chosen SimTypes, and onRemove is passed through
        // unchanged.
        SimNumberAccordion(
            number = number,
            isExpanded = number.did in expanded,
            busy = busy,
            esimAddingEnabled = esimAddingEnabled,
            onToggle = { onToggle(number.did) },
            onAdd = { kind -> onAdd(number, kind) },
            onRemove = onRemove,
        )
    }
}
