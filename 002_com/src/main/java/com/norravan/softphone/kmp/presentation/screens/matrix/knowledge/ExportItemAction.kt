/*
 * Fixes the item argument of a two-argument export function, leaving a callback that needs only
 * the export kind and forwards both.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

internal class ExportItemAction(
    private val export: (KnowledgeExportKind, RoomKnowledgeItem) -> Unit,
    private val item: RoomKnowledgeItem
) : (KnowledgeExportKind) -> Unit {
    override fun invoke(kind: KnowledgeExportKind) = export(kind, item)
}
