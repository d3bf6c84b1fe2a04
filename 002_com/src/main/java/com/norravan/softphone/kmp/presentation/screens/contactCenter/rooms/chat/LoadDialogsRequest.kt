package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

// Only the key is passed; the remaining dialogs parameters use their defaults.
internal suspend fun loadDialogsRequest(controller: AiccChatController, key: String) =
    controller.context.dialogs(key)
