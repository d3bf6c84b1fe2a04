/*
 * Renders one lazy-list row by index: it reads the item, its body from state.contents and the
 * filter query, derives an optional match snippet, and passes these with per-item callbacks to
 * KnowledgeRow.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

private class KnowledgeItemContent(
    private val items: List<RoomKnowledgeItem>,
    private val state: RoomKnowledgeState,
    private val filter: KnowledgeListFilter,
    private val botLabel: String,
    private val vm: RoomKnowledgeVM,
    private val export: (KnowledgeExportKind, RoomKnowledgeItem) -> Unit,
    private val selectedId: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item: RoomKnowledgeItem = items[index]
        val body = state.contents[item.id]
        val q = filter.query
        // A snippet is shown only when the query matches somewhere other than the label.
        val snippet =
            remember(item.id, body, q) {
                if (filter.query.isNotBlank() && !item.label.contains(filter.query.trim(), ignoreCase = true)) {
                    knowledgeSnippet(state.contents[item.id], filter.query)
                } else {
                    null
                }
            }
        // A row counts as selected only when its id equals the current selectedId; a null
        // selection marks no row.
        val isSelected = item.id == selectedId.value

        KnowledgeRow(
            item = item,
            query = filter.query,
            snippet = snippet,
            isSelected = isSelected,
            canWrite = state.canWrite,
            botLabel = botLabel,
            onOpen = remember(vm, item) { OpenEntryAction(vm, item) },
            onEdit = remember(vm, item) { EditEntryAction(vm, item) },
            onArchive = remember(vm, item) { ArchiveEntryAction(vm, item) },
            onExport = remember(export, item) { ExportItemAction(export, item) }
        )
    }
}
