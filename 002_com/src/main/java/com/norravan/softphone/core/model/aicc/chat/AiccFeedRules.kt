package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerNameKey
import com.norravan.softphone.core.model.aicc.AiccServerNames
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Rules of the request-feed: series of one author, day separators, AI authors and hints.

/** Наибольший разрыв между сообщениями одного автора внутри одной серии. */
const val AICC_CONTINUATION_MAX_GAP_MS: Long = 5 * 60 * 1000L

private fun localDate(at: Long, timeZone: TimeZone) = Instant.fromEpochMilliseconds(at).toLocalDateTime(timeZone).date

/** Продолжение серии: тот же автор, тот же местный день, разрыв от 0 до [AICC_CONTINUATION_MAX_GAP_MS]. */
fun isContinuation(previous: AiccChatMessage, current: AiccChatMessage, timeZone: TimeZone = TimeZone.currentSystemDefault()): Boolean {
    if (previous.sender.isBlank() || previous.sender != current.sender) return false
    val gap = current.at - previous.at
    return gap in 0..AICC_CONTINUATION_MAX_GAP_MS && !isNewDay(previous, current, timeZone)
}

/** Новый день: предыдущего сообщения нет или его местная дата другая. */
fun isNewDay(previous: AiccChatMessage?, current: AiccChatMessage, timeZone: TimeZone = TimeZone.currentSystemDefault()): Boolean =
    previous == null || localDate(previous.at, timeZone) != localDate(current.at, timeZone)

/** Подпись дня: dd.MM.yyyy. */
fun dayLabel(at: Long, timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val date = localDate(at, timeZone)
    val pad = { n: Int -> n.toString().padStart(2, '0') }
    return "${pad(date.dayOfMonth)}.${pad(date.monthNumber)}.${date.year}"
}

/** Обе ленты без повторов по id (первое вхождение остаётся), по времени. */
fun mergeMessages(messages: List<AiccChatMessage>, extra: List<AiccChatMessage>): List<AiccChatMessage> =
    (messages + extra).distinctBy { it.id }.sortedBy { it.at }

/** Имя автора — серверное имя ИИ: «ИИ-помощник» или «ИИ-агент <имя>». */
fun isAiAuthor(name: String): Boolean =
    AiccServerNames.parse(name)?.key.let { it == AiccServerNameKey.AI_ASSISTANT || it == AiccServerNameKey.AI_AGENT }

/** Подсказка ИИ для операторов. */
fun isAiHint(message: AiccChatMessage): Boolean = message.hint

/**
 * Текст ответа из подсказки: после маркера — ответ из «Вопрос/Ответ» или весь текст;
 * без маркера — всё тело. Отказ агента ответа не даёт (пусто).
 */
fun hintReplyText(body: String): String {
    val text = body.removePrefix(AiccFeedMsgs.HINT_PREFIX)
    val answer = AiccFeedMsgs.HINT_QA.find(text)?.groupValues?.get(2) ?: text
    return if (answer in AiccFeedMsgs.HINT_FAILURES) "" else answer.trim()
}

/**
 * Matrix-id гостя моста: "@c-{account}-g-{участник}:{server}". Ключ участника записывается
 * по правилам localpart Matrix: a-z, 0-9, '.', '-', '/' как есть, '_' → "__", заглавная → '_' и
 * строчная, прочие байты UTF-8 → '=' и две hex-цифры.
 */
fun bridgeGuestId(accountId: String, participantKey: String, server: String): String {
    val local = buildString {
        participantKey.encodeToByteArray().forEach { byte ->
            val c = (byte.toInt() and 0xFF).toChar()
            when (c) {
                in 'a'..'z', in '0'..'9', '.', '-', '/' -> append(c)
                '_' -> append("__")
                in 'A'..'Z' -> append('_').append(c.lowercaseChar())
                else -> append('=').append((byte.toInt() and 0xFF).toString(16).padStart(2, '0'))
            }
        }
    }
    return "@c-$accountId-g-$local:$server"
}
