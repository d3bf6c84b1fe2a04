package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads

/**
 * The `participant key → contact title` map, provided through a CompositionLocal.
 * Default: empty map.
 */
val LocalAiccContactTitles = compositionLocalOf<Map<String, String>> { emptyMap() }

/**
 * Resolves the display name for a thread: looks up the contact title for the
 * thread's participant key, then routes it through [AiccRoomThreads.sessionContact]
 * and [AiccParticipantLabel].
 */
@Composable
fun aiccTitledSessionName(
    room: AiccRoom?,
    thread: AiccRoomThread,
): String {
    // Reading the CompositionLocal here makes callers recompose when a different title map is
    // provided.
    val contactTitles = LocalAiccContactTitles.current
    // Null when the key is absent, which is every key under the default empty map; sessionContact
    // still receives it.
    val participantTitle = contactTitles[thread.participantKey]
    val contact = AiccRoomThreads.sessionContact(thread, participantTitle)
    val telegram = aiccTelegramOf(room, thread.participantKey)
    return AiccParticipantLabel.displayName(contact, telegram)
}
