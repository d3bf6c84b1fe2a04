/*
 * Maps a feed message to a key-and-params server message, or to null when it is not a service
 * message. The structured "ai.contactcenter.msg" field is tried first, and only when that parse
 * gives null is the body matched against fixed Russian phrases. Session-closed texts map straight
 * to keys, while a "client did not answer" text with a trailing span gets the span as a nested
 * message. AI hints are split into a question and an answer, and nested messages are stored as
 * JSON objects holding a key and optional params.
 */
package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.AiccServerMsgs
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Разметка сообщений ленты.
 *
 * Служебные сообщения распознаются по полю `ai.contactcenter.msg` с ключом и параметрами,
 * а у старых записей без этого поля — по русскому тексту в `body`.
 */
object AiccFeedMsgs {

    /**
     * Only exact whole-body matches hit this map; the silent text with " 5 мин" appended misses
     * here and is left to SILENT_AFTER.
     */
    @Suppress("ktlint:standard:max-line-length")
    private val CLOSED = mapOf(
        "Сессия закрыта: клиент не ответил" to "feed_closed_client_silent",
        "Сессия закрыта: посетитель ушёл с сайта" to "feed_closed_client_left",
        "Сессия закрыта оператором" to "feed_closed_operator",
        "Сессия закрыта: ведущий ответил клиенту" to "feed_closed_replied",
        "Сессия закрыта: клиент попрощался (решил ИИ)" to "feed_closed_ai_farewell",
        "Сессия закрыта: клиент продолжает в другой сессии" to "feed_closed_moved",
        "Сессия закрыта: уведомление, ответ не нужен" to "feed_closed_notification",
        "Сессия закрыта: перенесена из КЦ-1" to "feed_closed_imported",
        "Сессия закрыта: до запуска нового КЦ" to "feed_closed_cutover",
        "Сессия закрыта: перенесена в Спам" to "feed_closed_spam",
        "Сессия закрыта: ответ не нужен" to "feed_closed_no_reply",
    )

    private val SILENT_AFTER = Regex("^Сессия закрыта: клиент не ответил (.+)$")

    /**
     * Each entry holds a pattern, its key, and the param names for its capture groups in order; "2
     * ч 15 мин" gives feed_span_hours_minutes with hours=2 and minutes=15.
     */
    private val SPANS =
        listOf(
            Triple(Regex("^(\\d+) мин$"), "feed_span_minutes", listOf("minutes")),
            Triple(Regex("^(\\d+) ч (\\d+) мин$"), "feed_span_hours_minutes", listOf("hours", "minutes")),
            Triple(Regex("^(\\d+) ч$"), "feed_span_hours", listOf("hours")),
            Triple(Regex("^(\\d+) дн (\\d+) ч$"), "feed_span_days_hours", listOf("days", "hours")),
            Triple(Regex("^(\\d+) дн$"), "feed_span_days", listOf("days")),
        )

    /** Маркер подсказки ИИ в теле сообщения. */
    internal const val HINT_PREFIX = "Подсказка ИИ — клиенту не видна\n"

    /**
     * The lazy question group stops at the first newline followed by "Ответ: ", and [\s\S] lets
     * both parts span several lines.
     */
    internal val HINT_QA = Regex("^Вопрос: ([\\s\\S]*?)\nОтвет: ([\\s\\S]*)$")

    /**
     * Each text is matched against the whole answer, so an answer with any extra words stays a
     * plain string.
     */
    internal val HINT_FAILURES =
        mapOf(
            "ИИ-агент недоступен: подсказки не будет. Ответьте клиенту сами." to "feed_agent_down",
            "ИИ-агент недоступен и не смог ответить клиенту. Ответьте ему сами." to "feed_agent_down_reply",
            "Агент не ответил: модель недоступна или вернула пустой ответ." to "feed_agent_no_answer",
            "Агент не ответил: модель недоступна или вернула пустой ответ. Клиенту ничего не отправлено." to "feed_agent_no_answer_reply",
        )

    /** @return null, если сообщение не служебное. */
    fun of(
        content: JsonObject,
        body: String,
        hint: Boolean,
    ): AiccServerMsg? = AiccServerMsgs.parse(content["ai.contactcenter.msg"]) ?: legacy(body, hint)

    @Suppress("ReturnCount")
    private fun legacy(
        body: String,
        hint: Boolean,
    ): AiccServerMsg? {
        CLOSED[body]?.let { return AiccServerMsg(it) }

        // If the span text matches no SPANS pattern, after is null and the body falls through to
        // the hint check.
        val after = SILENT_AFTER.find(body)?.groupValues?.get(1)?.takeIf { it.isNotEmpty() }?.let(::spanMsg)
        if (after != null) {
            // The span message is nested as a JSON object because params hold JSON elements.
            return AiccServerMsg("feed_closed_client_silent_after", mapOf("after" to msgJson(after)))
        }

        // Both the hint flag and the prefix are required, so a non-hint message that starts with
        // the prefix returns null.
        if (!hint || !body.startsWith(HINT_PREFIX)) return null
        val text = body.substring(HINT_PREFIX.length)

        HINT_QA.find(text)?.let { qa ->
            return AiccServerMsg(
                "feed_agent_hint_qa",
                mapOf(
                    "question" to JsonPrimitive(qa.groupValues[1]),
                    "text" to hintAnswer(qa.groupValues[2]),
                ),
            )
        }
        // Without the question-answer layout, the whole text after the prefix becomes the answer.
        return AiccServerMsg("feed_agent_hint", mapOf("text" to hintAnswer(text)))
    }

    private fun spanMsg(text: String): AiccServerMsg? {
        for ((pattern, key, names) in SPANS) {
            val m = pattern.find(text) ?: continue
            // The index is i + 1 because group 0 is the whole match, and the values stay strings
            // rather than numbers.
            val params = names.withIndex().associate { (i, name) -> name to JsonPrimitive(m.groupValues[i + 1]) }
            return AiccServerMsg(key, params)
        }
        return null
    }

    /** Известный текст ошибки агента заменяется ключом, остальное остаётся строкой. */
    private fun hintAnswer(text: String): JsonElement = HINT_FAILURES[text]?.let { msgJson(AiccServerMsg(it)) } ?: JsonPrimitive(text)

    /**
     * Params are left out when empty, so feed_agent_down becomes {"key":"feed_agent_down"}.
     */
    private fun msgJson(msg: AiccServerMsg): JsonObject =
        buildJsonObject {
            put("key", msg.key)
            if (msg.params.isNotEmpty()) put("params", JsonObject(msg.params))
        }
}
