package com.norravan.softphone.kmp.presentation.screens.conference.ui

/** Bloque "Respondiendo a…" extraído de un mensaje de texto. */
internal data class ParsedReply(val sender: String, val excerpt: String, val body: String)

/**
 * The reply block of a sent chat text ("> sender: excerpt" on the first line, then the
 * answer), or null for a plain message.
 */
internal fun parseConferenceReply(text: String): ParsedReply? {
    val quote = text.substringBefore('\n').takeIf { it.startsWith("> ") && '\n' in text } ?: return null
    val sender = quote.removePrefix("> ").substringBefore(": ", "").takeIf { it.isNotEmpty() } ?: return null
    return ParsedReply(sender, quote.removePrefix("> $sender: "), text.substringAfter('\n'))
}

/** What a reply quotes of [text]: its own answer (not the quote it carries), on one line. */
internal fun conferenceReplyExcerpt(text: String): String =
    (parseConferenceReply(text)?.body ?: text).replace('\n', ' ').let { if (it.length > 120) it.take(119) + "…" else it }
