package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccReplyMark
import com.norravan.softphone.core.model.aicc.chat.AiccReplyStatus
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionMissed
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorks

/**
 * Разрешён ли ответ: без треда, не-почта и почта без работы — всегда; почта с работой —
 * по [AiccSessionWorks.canReplyEmail].
 */
fun aiccEmailReplyable(thread: AiccRoomThread?, me: String?): Boolean {
    // No thread means no email restriction applies, so reply is allowed.
    thread ?: return true
    if (!AiccSessionMissed.isEmail(thread)) return true
    thread.work ?: return true
    return AiccSessionWorks.canReplyEmail(thread, me)
}

/**
 * Пузыри: стиль [AiccSessionStyle.BUBBLES], заданы корень сессии и MXID клиента, иначе — плоский
 * feed. Почта и сервисные сессии всегда плоские.
 */
fun aiccBubblesIn(
    view: AiccSessionStyle,
    sessionRoot: String?,
    clientMxid: String?,
    email: Boolean,
    service: Boolean,
): Boolean = view == AiccSessionStyle.BUBBLES &&
    sessionRoot != null && clientMxid != null && !email && !service

/** Стиль показа сессии; по умолчанию — [AiccSessionStyle.FEED]. */
val LocalAiccSessionStyle = compositionLocalOf { AiccSessionStyle.FEED }

/** Пункт повтора отправки, только если можно писать: упавший форвард — [AiccMessageMenuItem.RETRY_FORWARD]
 *  (если разрешён), прочее упавшее — [AiccMessageMenuItem.RETRY_SEND], своё сообщение с упавшей
 *  меткой ответа — [AiccMessageMenuItem.RESEND]. */
internal fun aiccRetryItem(
    m: AiccChatMessage,
    env: AiccFeedEnv,
    mark: AiccReplyMark?,
    canRetryForward: Boolean,
): AiccMessageMenuItem? = when {
    // Without write permission no retry item is offered, even for failed messages.
    !env.canWrite -> null
    // Checked before the plain failed case so forwards never get RETRY_SEND; if forward retry is
    // disallowed they get nothing.
    m.failed && m.forwardedFrom != null ->
        AiccMessageMenuItem.RETRY_FORWARD.takeIf { canRetryForward }
    m.failed -> AiccMessageMenuItem.RETRY_SEND
    // A forwarded message that did not fail never offers RESEND, even with a failed reply mark.
    m.forwardedFrom != null -> null
    // RESEND only for own messages, matched against the timeline's selfId.
    mark?.status == AiccReplyStatus.FAILED && m.sender == env.timeline.selfId -> AiccMessageMenuItem.RESEND
    else -> null
}

/** Состав контекст-меню сообщения: ИИ ([AiccMessageMenuItem.ASK_STORIES], подсказки), ответ и реакция,
 *  правка/удаление, копирование, скачивание файла и повтор отправки ([aiccRetryItem]). */
internal fun aiccMessageMenu(
    m: AiccChatMessage,
    env: AiccFeedEnv,
    now: Long,
    hasStories: Boolean,
    mark: AiccReplyMark?,
    canRetryForward: Boolean,
): List<AiccMessageMenuItem> {
    // Computed once against now and shared by EDIT and DELETE.
    val changes = env.changes(m, now)
    return buildList {
        if (env.askableInStories(m, hasStories)) add(AiccMessageMenuItem.ASK_STORIES)
        if (env.hintApplicable(m)) add(AiccMessageMenuItem.APPLY_HINT)
        // REPLY and REACT need both an actionable message and the matching permission.
        if (env.actionable(m)) {
            if (env.canReply) add(AiccMessageMenuItem.REPLY)
            if (env.canReact) add(AiccMessageMenuItem.REACT)
        }
        if (changes.edit) add(AiccMessageMenuItem.EDIT)
        // REMOVE_HINT is offered only when DELETE is not, so the two never appear together.
        if (changes.remove) add(AiccMessageMenuItem.DELETE)
        else if (env.hintRemovable(m)) add(AiccMessageMenuItem.REMOVE_HINT)
        // COPY is unconditional, so the menu is never empty.
        add(AiccMessageMenuItem.COPY)
        if (m.file != null) add(AiccMessageMenuItem.DOWNLOAD)
        aiccRetryItem(m, env, mark, canRetryForward)?.let { add(it) }
    }
}

/** Действия чата; null, если не предоставлены. */
val LocalAiccChatActions = staticCompositionLocalOf<AiccChatActions?> { null }

/** Активные метки сообщений; по умолчанию — пустые [AiccChatMarks]. */
val LocalAiccChatMarks = compositionLocalOf { AiccChatMarks() }
