package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle

/**
 * Bundle of chat header entry points.
 */
class AiccHeaderActions(
    val onConnector: (chatId: String?) -> Unit,
    val onVisitor: (chatId: String?) -> Unit,
    val onSearch: () -> Unit,
    val onCollapseAll: () -> Unit,
    val onContragent: (clientRoomId: String) -> Unit = {},
    val onSessionView: (style: AiccSessionStyle) -> Unit = {},
    val feedNewestTop: Boolean? = null,
    val onFeedOrder: () -> Unit = {},
    /** Выход из комнаты; без него кнопка ничего не делает. */
    val onLeave: () -> Unit = {},
)
