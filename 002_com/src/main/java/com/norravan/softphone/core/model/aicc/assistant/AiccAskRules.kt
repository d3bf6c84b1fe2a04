package com.norravan.softphone.core.model.aicc.assistant

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccEmailDirection
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadOrigin
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadStatus
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Клиентские пределы и таймауты запросов к ассистенту.
 *
 * Таймауты:
 * - [ASK_WAIT_MS] — сколько ждём ответ на вопрос.
 * - [ANSWER_POLL_MS] — период опроса ответа.
 * - [ASK_KEPT_MS] — сколько запрос хранится после отправки.
 * - [SESSION_AGENTS_STALE_MS] — после этого срока сведения об агентах сессии считаются устаревшими.
 */
object AiccAskRules {
    const val QUESTION_LIMIT = 4_000
    const val QUOTE_LIMIT = 1_000
    /**
     * Lower bound, 40, which sits well below QUOTE_LIMIT's 1,000.
     */
    const val QUOTE_MIN = 40
    const val ANSWER_ABOUT_LIMIT = 80

    const val ASK_WAIT_MS = 90_000L
    /**
     * With the 90,000 ms wait, this gives about 45 polls per question.
     */
    const val ANSWER_POLL_MS = 2_000L
    /**
     * 30 min × 60 s × 1,000 ms = 1,800,000 ms. The L suffix keeps the product a Long.
     */
    const val ASK_KEPT_MS = 30L * 60 * 1_000
    const val SESSION_AGENTS_STALE_MS = 30_000L

    /** Служебные вопросы для режима [AiccAskMode.SUGGEST]: для чата и для письма. */
    const val SUGGEST_QUESTION =
        "Предложи готовый текст ответа клиенту на его последнюю реплику. " +
            "Верни только сам текст ответа, который можно отправить клиенту, без пояснений и markdown."
    const val SUGGEST_EMAIL_QUESTION =
        "Предложи готовый текст ответного письма клиенту на его последнее письмо " +
            "с учётом всей переписки. Верни только тело письма простым текстом, " +
            "без темы, без подписи, без пояснений и markdown."
}

/**
 * What an ask can quote from one message: the subject of an inbound e-mail, or the client's own text
 * (falling back to the attached file's name). Notices, system, deleted, internal, pending and failed
 * messages are never askable.
 */
fun askSubjectOf(m: AiccChatMessage, clientId: String?): AiccAskSubject? {
    if (m.notice || m.system || m.deleted || m.internal || m.pending || m.failed) return null
    val email = m.email
    if (email != null) {
        val subject = email.subject.trim()
        return if (email.direction == AiccEmailDirection.IN && subject.isNotEmpty()) AiccAskSubject(m.id, subject) else null
    }
    // With no client id, only inbound e-mails qualify.
    if (clientId == null || m.sender != clientId) return null
    // A blank body falls back to the file name. With neither, the message is not askable.
    val text = m.body.trim().ifEmpty { m.file?.fileName ?: "" }
    return if (text.isNotEmpty()) AiccAskSubject(m.id, text) else null
}

/** The newest askable message: a client message, or an inbound client e-mail. */
fun latestAskSubject(messages: List<AiccChatMessage>, clientId: String?): AiccAskSubject? {
    for (i in messages.indices.reversed()) {
        askSubjectOf(messages[i], clientId)?.let { return it }
    }
    return null
}

/** True Unicode code-point split — never cuts a surrogate pair, so an emoji stays whole. */
private fun codePoints(text: String): List<String> = buildList {
    var i = 0
    while (i < text.length) {
        // An unpaired surrogate is taken as a single unit rather than dropped.
        val take = if (text[i].isHighSurrogate() && i + 1 < text.length && text[i + 1].isLowSurrogate()) 2 else 1
        add(text.substring(i, i + take))
        i += take
    }
}

/** Long messages are clipped before being pasted into the question. */
fun clipQuote(text: String, limit: Int): String {
    val chars = codePoints(text.trim())
    if (chars.size <= limit) return chars.joinToString("")
    // One slot is kept for the ellipsis. Limit 5 on "abcdefg" gives "abcd…", and limit 0 gives "…"
    // alone. The trimEnd can make the text before the ellipsis shorter still.
    return chars.take((limit - 1).coerceAtLeast(0)).joinToString("").trimEnd() + "…"
}

/** The question pre-filled when the operator opens the Ask bar. */
fun suggestQuestion(subject: AiccAskSubject?, email: Boolean): String {
    if (email) {
        return "Предложи готовый текст ответного письма клиенту на его последнее письмо " +
            "с учётом всей переписки. Верни только тело письма простым текстом, без темы, " +
            "без подписи, без пояснений и markdown."
    }
    if (subject == null) {
        return "Предложи готовый текст ответа клиенту на его последнюю реплику. " +
            "Верни только сам текст ответа, который можно отправить клиенту, без пояснений и markdown."
    }
    val quote = clipQuote(subject.text, 1_000)
    return "Предложи готовый текст ответа клиенту на эту его реплику: «$quote». " +
        "Учитывай всю переписку сессии. Верни только сам текст ответа, " +
        "который можно отправить клиенту, без пояснений и markdown."
}

/** What goes over the wire for the operator's own question: the client quote plus the question. */
fun ownQuestion(question: String, subject: AiccAskSubject?, email: Boolean): String {
    val own = question.trim()
    if (subject == null || email || own.isEmpty()) return own
    // The frame is 18 characters before the quote and 3 after it, so 21. The quote gets what is
    // left of 4,000 after the question and frame, capped at 1,000. With a 3,500-character question
    // that leaves 479.
    val frame = "Реплика клиента: «".length + "»\n\n".length
    val room = (4_000 - own.length - frame).coerceAtMost(1_000)
    // With under 40 characters of room, the question goes alone, without a uselessly short quote.
    if (room < 40) return own
    return "Реплика клиента: «${clipQuote(subject.text, room)}»\n\n$own"
}

/**
 * Strips Markdown from a drafted reply so that no markup survives into the plain text.
 *
 * Block-level marks are removed first, then inline ones; links are rewritten before emphasis and code.
 */
fun plainReply(markdown: String): String {
    // CRLF is turned into LF first, so the newline-only pattern for blank lines sees every line
    // break.
    var text = markdown.replace("\r\n", "\n")
    // The whole fence line goes, including any language tag. The code inside stays.
    text = text.replace(fenceLine, "")
    text = text.replace(headingMark, "")
    text = text.replace(quoteMark, "")
    // Only "*" and "+" bullets are rewritten, and the indentation is kept. "-" bullets are already
    // plain.
    text = text.replace(bulletMark) { "${it.groupValues[1]}- " }
    text = text.replace(markdownLink) { match ->
        val label = match.groupValues[1]
        val url = match.groupValues[2]
        // When the label is the URL itself, the URL is kept once.
        if (label.trim() == url) url else "$label ($url)"
    }
    // Strong marks go before single ones. The emphasis pattern refuses a star next to another star
    // or a word character, so "2*3*4" and "**x**" are never half-stripped.
    text = text.replace(strongMark) { it.groupValues[2] }
    text = text.replace(emphasisMark) { it.groupValues[1] }
    text = text.replace(codeMark) { it.groupValues[1] }
    text = text.replace(trailingSpaces, "")
    // This runs after trailing spaces are removed, so lines holding only whitespace also count as
    // blank.
    text = text.replace(extraBlankLines, "\n\n")
    return text.trim()
}

private val fenceLine = Regex("""^[ \t]*```.*$""", RegexOption.MULTILINE)

private val headingMark = Regex("""^[ \t]{0,3}#{1,6}[ \t]+""", RegexOption.MULTILINE)

private val quoteMark = Regex("""^[ \t]{0,3}>[ \t]?""", RegexOption.MULTILINE)

private val bulletMark = Regex("""^([ \t]*)[*+][ \t]+""", RegexOption.MULTILINE)

private val markdownLink = Regex("""\[([^\]\n]+)\]\((https?://[^)\s]+)\)""")
private val strongMark = Regex("""(\*\*|__)(?=\S)([^\n]*?\S)\1""")

private val emphasisMark = Regex("""(?<![\w*])\*(?=\S)([^*\n]*?\S)\*(?![\w*])""")

private val codeMark = Regex("""(?<!\w)`([^`\n]+)`""")

private val trailingSpaces = Regex("""[ \t]+$""", RegexOption.MULTILINE)

private val extraBlankLines = Regex("""\n{3,}""")

/** The session's picker, in display order — the active session agents first, the available ones after, each once. */
fun askTargets(view: AiccSessionAgents?): List<AiccAskTarget> {
    if (view == null) return emptyList()
    val seen = HashSet<String>()
    val targets = ArrayList<AiccAskTarget>()
    for (agent in view.agents) {
        // Inactive entries are skipped here, but the same ref can still come in from available as
        // not joined.
        if (agent.active && seen.add(agent.agent)) targets += AiccAskTarget(agent.agent, joined = true)
    }
    for (agent in view.available) {
        if (seen.add(agent.agent)) targets += AiccAskTarget(agent.agent, joined = false)
    }
    return targets
}

fun agentLabel(ref: String, names: Map<String, String>): AiccAgentLabel = when {
    // An empty name counts as no name.
    !names[ref].isNullOrEmpty() -> AiccAgentLabel.Named(checkNotNull(names[ref]))
    ref.startsWith("stub:") -> AiccAgentLabel.Stub
    else -> AiccAgentLabel.Unnamed
}

/**
 * Maps one ask failure onto what the operator should see. A 409 reason is shown as is only when it
 * contains Cyrillic letters; otherwise a fixed problem is used.
 */
fun askFailure(failure: AiccFailure): AiccAskProblem = when (failure.httpCode) {
    409 -> {
        val reason = failure.reason?.trim()
        if (reason != null && cyrillicLetter.containsMatchIn(reason)) {
            AiccAskProblem.ServerText(reason)
        } else {
            AiccAskProblem.Closed
        }
    }
    504 -> AiccAskProblem.NoAnswer
    404 -> AiccAskProblem.Closed
    else -> AiccAskProblem.Failed
}

/** Whether an ask failure is worth retrying: network and server errors are, as is an unexpected 2xx reply. */
fun askTransient(failure: AiccFailure): Boolean = when (failure) {
    is AiccFailure.Network, is AiccFailure.Server -> true
    is AiccFailure.Unexpected -> failure.httpCode in OkLow..OkHigh
    is AiccFailure.Unauthorized, is AiccFailure.Forbidden -> false
}

/** The interaction id of a thread that can be asked about: open, not of KC1 origin, with a non-empty id. */
fun askableSession(thread: AiccRoomThread?): String? {
    if (thread == null || thread.status != AiccThreadStatus.OPEN || thread.origin == AiccThreadOrigin.KC1) return null
    return thread.interactionId.takeIf { it.isNotEmpty() }
}

/** E-mail replies are stripped of Markdown; chat replies are used as they came. */
fun askAnswerText(answer: AiccAskAnswer, email: Boolean): String =
    if (email) plainReply(answer.answer) else answer.answer

private val cyrillicLetter = Regex("[А-Яа-яЁё]")

private const val OkLow = 200

private const val OkHigh = 299
