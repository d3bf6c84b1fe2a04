package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccChatResult

/** Sets the stories bot through the chat repository. */
private suspend fun AiccContextController.fetchStoriesBot(bot: String): AiccChatResult<Unit> =
    chat.setStoriesBot(bot)
