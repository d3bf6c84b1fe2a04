/*
 * Saves a knowledge form through the controller's repository: creates an entry when there is no
 * original, otherwise updates it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry

private class AiccKnowledgeControllerWrite(
    private val original: AiccKnowledgeEntry?,
    private val controller: AiccKnowledgeController,
    private val roomId: String,
    private val form: AiccKnowledgeForm,
    private val title: String,
    private val content: String,
) {
    suspend operator fun invoke(): AiccResult<AiccKnowledgeEntry> =
        if (original == null) {
            controller.repository.create(roomId, form.kind, title, content)
        } else {
            // Only create sends form.kind; update sends the original's id and version with the new
            // title and content.
            controller.repository.update(
                roomId,
                original.id,
                original.version,
                title,
                content,
            )
        }
}
