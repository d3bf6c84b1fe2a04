/*
 * Turns archive events into user notices: an Archived event shows the archived text as a success,
 * an ArchiveFailed event shows the failure text as an error, and nothing appears when the notice
 * is null.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import kotlinx.coroutines.flow.FlowCollector

/** Consume los eventos de archivado del panel y muestra el aviso correspondiente. */
private class RoomKnowledgePanelCollector(
    private val notice: MatrixCopyNotice?,
    private val archivedText: String,
    private val archiveFailedText: String
) : FlowCollector<KnowledgeEvent> {
    override suspend fun emit(value: KnowledgeEvent) {
        when (value) {
            is KnowledgeEvent.Archived -> notice?.show(archivedText, true)
            is KnowledgeEvent.ArchiveFailed -> notice?.show(archiveFailedText, false)
        }
    }
}
