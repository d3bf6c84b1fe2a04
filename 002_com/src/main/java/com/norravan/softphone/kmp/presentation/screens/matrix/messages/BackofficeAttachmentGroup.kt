package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType

/**
 * A group of attachment messages that belong together.
 */
@Immutable
class BackofficeAttachmentGroup(
    val groupId: String,
    val total: Int,
    val parts: List<MatrixMessage>,
) {
    /** The last part; the group's caption is taken from it. */
    val base: MatrixMessage get() = parts.last()
    /**
     * Reading caption throws NoSuchElementException when parts is empty, since base is
     * parts.last().
     */
    val caption: String? get() = base.caption
    /**
     * Also taken from the last part, so it stays paired with caption.
     */
    val captionFormattedBody: String? get() = base.captionFormattedBody

    /** True when the group has parts and every part is an image. */
    val isImageGroup: Boolean get() = parts.isNotEmpty() && parts.all { it.type == MessageType.IMAGE }
}
