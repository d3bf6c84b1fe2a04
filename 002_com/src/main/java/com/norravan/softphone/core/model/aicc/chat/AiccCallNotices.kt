/*
 * Turns call-session system notices into AiccCallNotice values and renders them as localized chat
 * text. of() uses a structured JSON field when it has a known kind and params, and otherwise falls
 * back to parseBody(). parseBody() compares the trimmed body with a fixed timeout sentence, then
 * tries three regexes in order. text() picks a message key from the notice kind and from which
 * optional fields are set, then passes the non-null fields as string arguments to
 * AiccServerMsgs.render with the caller's language and template lookup. The object holds only
 * constants, so its calls can be made in any order.
 */
package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.AiccServerMsgs
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** Системные уведомления о звонках: разбор и локализованный текст. */
object AiccCallNotices {

    /**
     * Wire kind names mapped to kinds; an unknown or non-string kind makes of() ignore the
     * structured field and parse the body instead.
     */
    private val KINDS = mapOf(
        "sessionStarted" to AiccCallNoticeKind.STARTED,
        "callAnswered" to AiccCallNoticeKind.ANSWERED,
        "sessionEnded" to AiccCallNoticeKind.ENDED,
        "callTimedOut" to AiccCallNoticeKind.TIMED_OUT,
    )

    private const val TIMED_OUT =
        "Конец сессии · конец звонка не пришёл, сессия закрыта по таймауту"

    private val STARTED =
        Regex("^Начало сессии · (входящий|исходящий) звонок (\\S+) → (\\S+)$")
    private val ANSWERED =
        Regex("^Ответ на звонок(?: · (?:(.+?), внутренний (\\S+)|внутренний (\\S+)|(.+)))?$")
    /**
     * Group 1 is empty unless the no-answer segment is present; group 2 needs one or two ":dd"
     * parts, so "5:07" and "1:05:07" match but a bare "5" does not.
     */
    private val ENDED =
        Regex("^Конец сессии((?: · без ответа)?)(?: · (\\d+(?::\\d{2}){1,2}))?$")

    fun parseBody(body: String): AiccCallNotice? {
        val t = body.trim()
        // Exact match after trimming, checked before the regexes.
        if (t == TIMED_OUT) return AiccCallNotice(AiccCallNoticeKind.TIMED_OUT)

        // Groups are direction, first number and second number; for an incoming call the first
        // number is the client's, and for an outgoing call it is ours.
        STARTED.find(t)?.let {
            val a = it.groupValues[2]
            val b = it.groupValues[3]
            return if (it.groupValues[1] == "входящий") {
                AiccCallNotice(
                    AiccCallNoticeKind.STARTED,
                    AiccCallDirection.IN,
                    client = a,
                    ours = b,
                )
            } else {
                AiccCallNotice(
                    AiccCallNoticeKind.STARTED,
                    AiccCallDirection.OUT,
                    ours = a,
                    client = b,
                )
            }
        }
        // Alternatives are tried left to right: "name, extension" fills groups 1 and 2, a bare
        // extension fills group 3, and any other suffix becomes a name in group 4.
        ANSWERED.find(t)?.let {
            // Returns null for a group that did not take part in the match or matched empty.
            fun g(i: Int) = it.groups[i]?.value?.ifEmpty { null }
            return AiccCallNotice(
                AiccCallNoticeKind.ANSWERED,
                operatorName = g(1) ?: g(4),
                operatorNumber = g(2) ?: g(3),
            )
        }
        ENDED.find(t)?.let {
            // Text parsing never yields answered = true; it gives false for the no-answer form and
            // null otherwise.
            val unanswered = it.groupValues[1].isNotEmpty()
            return AiccCallNotice(
                AiccCallNoticeKind.ENDED,
                answered = if (unanswered) false else null,
                duration = it.groups[2]?.value?.ifEmpty { null },
            )
        }
        // Any other body is not a call notice.
        return null
    }

    /** Уведомление из структурированного поля; без него — разбор текста body. */
    fun of(field: JsonElement?, body: String): AiccCallNotice? {
        val obj = (field as? JsonObject)
        val kind = (obj?.get("kind") as? JsonPrimitive)
            ?.takeIf { it.isString }?.content?.let { KINDS[it] }
        // A JSON array counts as empty params, so a known kind still gives a notice with every
        // field null; a missing params value or any other type falls back to the body.
        val params = when (val params = obj?.get("params")) {
            is JsonObject -> params
            is JsonArray -> JsonObject(emptyMap())
            else -> null
        }
        if (kind != null && params != null) {
            // Only string primitives are taken; numbers, booleans and empty strings become null.
            val texts = TEXT_PARAMS.associateWith { name ->
                (params[name] as? JsonPrimitive)
                    ?.takeIf { it.isString }?.content?.ifEmpty { null }
            }
            // Direction accepts only "in" or "out". Answered accepts only a non-string primitive
            // read as a boolean, so the string "true" gives null.
            return AiccCallNotice(
                kind = kind,
                direction = when ((params["direction"] as? JsonPrimitive)
                    ?.takeIf { it.isString }?.content) {
                    "out" -> AiccCallDirection.OUT
                    "in" -> AiccCallDirection.IN
                    else -> null
                },
                client = texts["client"],
                ours = texts["ours"],
                operatorName = texts["operatorName"],
                operatorNumber = texts["operatorNumber"],
                answered = (params["answered"] as? JsonPrimitive)
                    ?.takeIf { !it.isString }?.booleanOrNull,
                duration = texts["duration"],
            )
        }
        return parseBody(body)
    }

    /** Локализованный текст уведомления. */
    fun text(
        notice: AiccCallNotice,
        language: String,
        template: (String) -> String,
    ): String? {
        fun t(key: String, vararg p: Pair<String, String>): String? {
            // Each value is wrapped as a JSON string argument under its placeholder name.
            val args = p.associate { (k, v) -> k to JsonPrimitive(v) }
            return AiccServerMsgs.render(
                AiccServerMsg(key, args), language, template,
            )
        }
        return when (notice.kind) {
            AiccCallNoticeKind.TIMED_OUT -> t("rooms_call_notice_timed_out")
            AiccCallNoticeKind.STARTED -> {
                // A started notice needs direction, client and ours; if any is missing, text()
                // returns null instead of rendering partial text.
                val dir = notice.direction ?: return null
                val client = notice.client ?: return null
                val ours = notice.ours ?: return null
                val key = if (dir == AiccCallDirection.IN) {
                    "rooms_call_notice_started_in"
                } else {
                    "rooms_call_notice_started_out"
                }
                t(key, "client" to client, "ours" to ours)
            }
            AiccCallNoticeKind.ANSWERED -> {
                val name = notice.operatorName
                val number = notice.operatorNumber
                // Chooses the most specific key: name with extension, then name only, then
                // extension only, then the plain key.
                when {
                    name != null && number != null -> t(
                        "rooms_call_notice_answered_name_ext",
                        "name" to name,
                        "number" to number,
                    )
                    name != null -> t("rooms_call_notice_answered_name", "name" to name)
                    number != null -> t("rooms_call_notice_answered_ext", "number" to number)
                    else -> t("rooms_call_notice_answered")
                }
            }
            AiccCallNoticeKind.ENDED -> {
                // Only an explicit false selects the unanswered keys. For example, answered = null
                // with duration "2:15" renders rooms_call_notice_ended_duration with duration =
                // "2:15".
                val unanswered = notice.answered == false
                val duration = notice.duration
                if (duration != null) {
                    t(
                        if (unanswered) {
                            "rooms_call_notice_ended_unanswered_duration"
                        } else {
                            "rooms_call_notice_ended_duration"
                        },
                        "duration" to duration,
                    )
                } else {
                    t(
                        if (unanswered) {
                            "rooms_call_notice_ended_unanswered"
                        } else {
                            "rooms_call_notice_ended"
                        },
                    )
                }
            }
        }
    }

    /** Локализованное имя автора уведомлений. */
    fun author(language: String, template: (String) -> String): String? =
        AiccServerMsgs.render(
            AiccServerMsg("rooms_call_notice_author"), language, template,
        )

    /**
     * text() and author() use literal keys, not these constants, so the two must be kept equal.
     */
    const val AUTHOR_KEY = "rooms_call_notice_author"
    const val STARTED_IN_KEY = "rooms_call_notice_started_in"
    const val STARTED_OUT_KEY = "rooms_call_notice_started_out"
    const val ANSWERED_KEY = "rooms_call_notice_answered"
    const val ANSWERED_NAME_KEY = "rooms_call_notice_answered_name"
    const val ANSWERED_EXT_KEY = "rooms_call_notice_answered_ext"
    const val ANSWERED_NAME_EXT_KEY = "rooms_call_notice_answered_name_ext"
    const val ENDED_KEY = "rooms_call_notice_ended"
    const val ENDED_DURATION_KEY = "rooms_call_notice_ended_duration"
    const val ENDED_UNANSWERED_KEY = "rooms_call_notice_ended_unanswered"
    const val ENDED_UNANSWERED_DURATION_KEY = "rooms_call_notice_ended_unanswered_duration"
    const val TIMED_OUT_KEY = "rooms_call_notice_timed_out"

    /**
     * Params read as plain text in of(); direction and answered are parsed separately.
     */
    private val TEXT_PARAMS = listOf("client", "ours", "operatorName", "operatorNumber", "duration")
}
