/*
 * Renders one row of a lazy attachment list. The index selects an attachment from the list given
 * at construction, and AttachmentView shows it with a remove callback bound to that attachment.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment
import com.norravan.softphone.kmp.presentation.screens.tickets.views.Attachment as AttachmentView

class NewTicketItemContent(
    private val items: List<Attachment>,
    private val onRemoveAttachmentUri: (Attachment) -> Unit
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        // The index must lie in 0 until items.size, or this lookup throws.
        val item = items[index]
        // The removal callback is kept across recompositions for the same item and handler
        val onRemove = remember(onRemoveAttachmentUri, item) {
            { onRemoveAttachmentUri(item) }
        }
        AttachmentView(
            attachment = item,
            onRemoveAttachment = onRemove
        )
    }
}
