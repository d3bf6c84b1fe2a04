package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.State
import kotlinx.serialization.json.JsonObject

/** Кто прислал системную строку: приглашение войти, ответ на управляющую команду, системная комната или история входов. */
enum class AiccSystemLineSender { LOGIN_PROMPT, ORIGINATE, SYSTEM_ROOM, LOGIN_HISTORY }

/** Вид строки истории входов: текущий статус или список входов. */
enum class AiccLoginHistoryKind { STATUS, HISTORY }

/** Профиль агента в легенде входящей плитки. */
class AiccAgentProfile

/** Сведения о событиях, из которых [AiccSystemLineViewModel] строит системные строки. */
interface AiccIdentity {
    /** Исходящее тело управляющей команды по eventId ("Login" / "Logout" / "Hang Up"). */
    val originateBodyByEventId: State<Map<String, String?>>

    /** Содержимое события [eventId]; null, если события нет. */
    fun eventContent(eventId: String?): JsonObject?

    /** Тело события [eventId]; null, если его нет. */
    fun body(eventId: String?): String?

    /** Системный отправитель события [eventId]; null, если отправитель не системный. */
    fun systemSender(eventId: String?): AiccSystemLineSender?
}
