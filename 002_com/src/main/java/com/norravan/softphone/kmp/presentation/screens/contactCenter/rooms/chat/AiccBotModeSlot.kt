package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Stable
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogSummary
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread

/**
 * Данные и действие переключателя режима бота для комнаты [roomId]: комната [room] (если известна), её [thread]
 * и диалоги [dialogs] (если загружены).
 */
@Stable
class AiccBotModeSlot(
    val roomId: String,
    val room: AiccRoom?,
    val thread: AiccRoomThread,
    val dialogs: List<AiccDialogSummary>?,
    /** Режим, который сейчас сохраняется (null — сохранения нет). */
    val saving: AiccBotMode?,
    /** Выбор нового режима. */
    val setMode: (AiccBotMode) -> Unit,
)
