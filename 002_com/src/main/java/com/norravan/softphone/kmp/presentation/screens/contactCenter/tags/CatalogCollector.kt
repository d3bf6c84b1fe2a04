/*
 * Copies each emitted tags catalog into the view model's state in one atomic update, and rebuilds
 * the selection with AiccTagsLib.keptSelection from the new tag ids; a null tag list counts as
 * empty.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.tags.AiccTagsCatalog
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CatalogCollector(
    private val vm: AiccTagsVM,
) : FlowCollector<AiccTagsCatalog> {
    override suspend fun emit(value: AiccTagsCatalog) {
        vm._state.update { current ->
            val tags = value.tags.orEmpty()
            val ids = tags.map { it.id }
            val kept = AiccTagsLib.keptSelection(current.selected, ids)
            current.copy(
                catalog = value,
                selected = if (kept.size == current.selected.size) current.selected else kept,
            )
        }
    }
}
