package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.markdown.jsTrim
import com.norravan.softphone.core.model.aicc.markdown.isJsSpace
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.text.Regex

/**
 * Helpers for asking the stories about a client message: whether a message qualifies,
 * its copy text, the ask message, its forward source, the quoted draft and the forwarded
 * content.
 */

/** A server-confirmed Matrix message: not system, pending, failed or a local `txn:` echo. */
private fun AiccChatMessage.inMatrix(): Boolean =
    !system && !pending && !failed && !id.startsWith("txn:")

/** Whether this message supports "ask stories about it" — a resolved, server-confirmed,
 *  text-ish client message with a body or a file, while stories are present
 *  ([hasStories]). */
fun storiesAskable(message: AiccChatMessage?, clientMxid: String?, hasStories: Boolean): Boolean {
    if (!(message != null && hasStories)) return false
    // A file alone qualifies even with a blank body, unlike the copy text, which needs a body.
    return clientTextual(message, clientMxid) && (message.body.isNotBlank() || message.file != null)
}

/** The copy-menu text for a client message, or null when it isn't copyable. */
fun clientCopyText(message: AiccChatMessage?, clientMxid: String?): String? {
    if (message != null && clientTextual(message, clientMxid) && message.body.isNotBlank()) return message.body
    return null
}

/** A resolved, text-ish client message: a server-confirmed Matrix message (not `txn:`),
 *  not email/notice/deleted/attachment, not part of a bind-suggestion card. */
private fun clientTextual(message: AiccChatMessage, clientMxid: String?): Boolean {
    val imported = message.imported
    val isClient =
        if (imported != null) {
            imported.kind == AiccImportedAuthorKind.CLIENT
        } else {
            // With no imported author, a null clientMxid means the message never counts as the
            // client's.
            clientMxid != null && isClientMessage(message, clientMxid)
        }
    return isClient &&
        message.inMatrix() &&
        message.email == null &&
        !message.notice &&
        !message.deleted &&
        !message.attachment &&
        message.bindSuggestion == null
}

/** Build the stories-ask message; the imported author's name wins over [shownName]. */
fun storiesAskMessage(message: AiccChatMessage, shownName: String): AiccStoriesAskMessage =
    AiccStoriesAskMessage(
        id = message.id,
        sender = message.sender,
        senderName = message.imported?.name ?: shownName,
        body = message.body,
        file = message.file,
    )

/** The forward source a stories ask rides on (carries the client's own room). */
fun storiesForwardSource(ask: AiccStoriesAsk): AiccForwardSource =
    AiccForwardSource(
        ask.message.sender,
        ask.message.senderName,
        ask.clientRoomId,
        ask.clientRoomName,
        ask.message.id,
    )

/** Render the quoted-original prefix for a stories ask: backslash-escape name markup,
 *  neutralise mention tokens in the body, prefix every line with `> `, name on the
 *  first line. */
fun storiesQuote(senderName: String, body: String): String {
    // Each markup character gets one backslash, e.g. "a_b*" becomes "a\_b\*".
    val name = jsTrim(senderName).replace(QUOTE_NAME_MARKUP) { "\\${it.value}" }
    // The literal "@[" becomes "@", a word joiner, then "[", so a pasted mention token can't
    // render as a live mention. Trimming runs first, so edge whitespace never reaches the quote.
    val mdBody = jsTrim(body).replace("@[", TOKEN_BREAK)
    val lines = mdBody.split('\n')
    // Only the first line carries the name. An empty body still splits into one empty line, which
    // gives "> Name: ".
    return (listOf("> $name: ${lines.first()}") + lines.drop(1).map { "> $it" })
        .joinToString("\n")
}

/**
 * Compose the draft for a stories ask: when [draft] is non-blank it is kept (trailing
 * spaces trimmed) and the quote appended after a blank line, else the draft is the bare
 * quote; trailing newlines follow the quote.
 */
fun draftWithStoriesQuote(draft: String, senderName: String, body: String): String {
    // Only trailing JS whitespace is trimmed. Leading whitespace in a non-blank draft is kept.
    val head = draft.trimEnd { isJsSpace(it) }
    val prefix = if (head.isEmpty()) "" else "$head\n\n"
    // For draft "hi  ", sender "N" and body "x", this gives "hi\n\n> N: x\n\n\n". A blank draft
    // gives just "> N: x\n\n\n".
    return "$prefix${storiesQuote(senderName, body)}\n\n\n"
}

/**
 * Content for a forwarded message: the file content with [text] as caption when a file is
 * present, else a plain `m.text` message; then marked as forwarded from [source].
 */
fun forwardMessageContent(text: String, file: AiccMatrixFile?, source: AiccForwardSource): JsonObject {
    val content =
        if (file != null) matrixFileContent(file, text)
        else buildJsonObject {
            put("msgtype", "m.text")
            put("body", text)
        }
    // Both the file and text content get the forwarded marking.
    return forwardedContent(content, source)
}

// [ \ ` * _ [ ] ~ <> escaped in quoted sender names.
private val QUOTE_NAME_MARKUP = Regex("[\\\\`*_\\[\\]~<>]")

// U+2060 WORD JOINER spliced after a quoted body's literal `@[` so a pasted mention
// token doesn't render as a live mention.
private const val TOKEN_BREAK = "@\u2060["
