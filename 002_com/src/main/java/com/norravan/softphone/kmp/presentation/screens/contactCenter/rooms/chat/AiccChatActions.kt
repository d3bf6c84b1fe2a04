package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.core.model.aicc.chat.AiccBindSuggestion
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip

/**
 * Действия бабла одним пучком, чтобы не протягивать каждое отдельным параметром.
 * [loadImage] грузит изображение по `mxc://`-URI, [onDownload] скачивает файл, [onCopy] копирует текст в буфер.
 * [onRetryForward] — повтор упавшей пересылки; null — экраны без пересылки.
 */
@Stable
class AiccChatActions(
    val onReply: (rootEventId: String?, eventId: String) -> Unit,
    val onEdit: (rootEventId: String?, eventId: String) -> Unit,
    val onDelete: (eventId: String) -> Unit,
    val onPickReaction: (
        eventId: String,
        key: String,
        reactions: List<AiccReactionChip>,
    ) -> Unit,
    val onToggleReaction: (eventId: String, chip: AiccReactionChip) -> Unit,
    /** «Отправить ещё раз» упавшего сообщения; [discard] — сначала убрать упавшую копию. */
    val onResend: (AiccChatMessage, discard: Boolean) -> Unit,
    val onBind: (sender: String, suggestion: AiccBindSuggestion) -> Unit,
    val onOpenThread: (rootEventId: String) -> Unit,
    val onJump: (eventId: String) -> Unit,
    val onDownload: (AiccMatrixFile) -> Unit,
    val loadImage: suspend (mxc: String) -> ImageBitmap?,
    val onCopy: (String) -> Unit,
    val onRetryForward: ((AiccChatMessage) -> Unit)? = null,
    // Черновик-подсказка: [onApplyHint] — «Применить» (в композер сессии [root]), [onRemoveHint] — убрать. По умолчанию ничего не делают.
    val onApplyHint: (root: String?, body: String) -> Unit = { _, _ -> },
    val onRemoveHint: (eventId: String) -> Unit = {},
)
