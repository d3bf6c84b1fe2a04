package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Stable
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage

/** What a message bubble needs for the "ask the stories" action: whether the room has
 *  stories, and the [ask] callback taking the message and a sender id. */
@Stable
class AiccStoriesAskHook(
    val hasStories: Boolean,
    val ask: (AiccChatMessage, String) -> Unit,
)
