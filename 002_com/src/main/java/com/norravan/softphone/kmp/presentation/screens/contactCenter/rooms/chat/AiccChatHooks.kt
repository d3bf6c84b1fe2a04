package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesRoom
import com.norravan.softphone.core.model.aicc.chat.storiesAskMessage

/** Мост «Спросить в сторис»; null — не предоставлен. */
val LocalAiccStoriesAsk = compositionLocalOf<AiccStoriesAskHook?> { null }

/** Собирает [AiccStoriesAskHook]: мост включён, только если [room] относится к [roomId]. */
internal fun aiccStoriesAskHook(
    store: AiccStoriesAskStore,
    roomId: String,
    room: AiccStoriesRoom?,
): AiccStoriesAskHook {
    // A room belonging to another client room counts as absent, which disables the hook.
    val target = room?.takeIf { it.clientRoomId == roomId }
    return AiccStoriesAskHook(hasStories = target != null) { message, shownName ->
        if (target != null) {
            val ask = storiesAskMessage(message, shownName)
            val askId = store.askInStories(roomId, ask)
            // Вопрос с файлом запоминается как источник форварда, если стор вернул id.
            if (askId != null && ask.file != null) AiccForwardSources.record(target, askId, ask)
        }
    }
}

/** Слот управления режимом бота; null — не задан. */
val LocalAiccBotModeControl = staticCompositionLocalOf<(@Composable (AiccBotModeSlot) -> Unit)?> {
    null
}
