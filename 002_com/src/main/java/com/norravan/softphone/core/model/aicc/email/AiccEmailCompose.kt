package com.norravan.softphone.core.model.aicc.email

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccEmailDirection
import com.norravan.softphone.core.model.aicc.chat.AiccEmailLink
import com.norravan.softphone.core.model.aicc.chat.emailLinkBody

/**
 * Pure logic behind an email sheet: recipient parsing and validation, the
 * compose state helpers, send orchestration (open room → send) and the HTML
 * body helpers.
 */
internal object AiccEmailCompose {

  /** Combined attachment size limit (25 MiB). */
  const val ATTACHMENTS_LIMIT: Long = 25L * 1024 * 1024

  /** Maximum subject length. */
  const val SUBJECT_MAX = 998

  /** The ten preset blank `<p></p>` lines that open a new letter's body. */
  val EMAIL_BLANK_LINES = "<p></p>".repeat(10)

  /**
   * Requires exactly one `@` with a dot somewhere after it. Whitespace, brackets, quotes, commas,
   * semicolons and colons are rejected anywhere.
   */
  private val ADDRESS = Regex("""^[^\s@<>(),;:"]+@[^\s@<>(),;:"]+\.[^\s@<>(),;:"]+$""")
  /**
   * The greedy name group ties the match to the last `<...>` that ends the chunk.
   */
  private val NAMED = Regex("""^(.*)<([^<>]+)>$""", RegexOption.DOT_MATCHES_ALL)
  private val QUOTED_NAME = Regex("""^"(.*)"$""", RegexOption.DOT_MATCHES_ALL)

  /**
   * Splits a pasted recipient list on commas, semicolons and line breaks —
   * but never inside a quoted display name or an angle-bracket address —
   * then trims the chunks and drops empties.
   */
  fun splitRecipients(input: String): List<String> {
    val chunks = ArrayList<String>()
    val current = StringBuilder()
    var inQuotes = false
    var inAngle = false
    for (ch in input) {
      when {
        // An unmatched quote leaves the rest of the input in one chunk, which parseRecipients then
        // reports as invalid.
        ch == '"' -> inQuotes = !inQuotes
        // A `<` inside quotes is part of the display name and does not open an address.
        !inQuotes && ch == '<' -> inAngle = true
        !inQuotes && ch == '>' -> inAngle = false
      }
      if (!inQuotes && !inAngle && (ch == ',' || ch == ';' || ch == '\n' || ch == '\r')) {
        chunks.add(current.toString())
        current.clear()
      } else {
        current.append(ch)
      }
    }
    // Flushes the last chunk. Empty chunks from trailing or doubled separators are removed by the
    // filter below.
    chunks.add(current.toString())
    return chunks.map { it.trim() }.filter { it.isNotEmpty() }
  }

  /**
   * Parses a pasted recipient string into chips. Each chunk is either a bare
   * address or `Display Name <address>`; the address is lower-cased. A chunk
   * without a valid address lands in [AiccParsedRecipients.invalid] instead
   * of a chip.
   */
  fun parseRecipients(input: String): AiccParsedRecipients {
    val valid = ArrayList<AiccEmailAddress>()
    val invalid = ArrayList<String>()
    for (chunk in splitRecipients(input)) {
      val named = NAMED.find(chunk)
      // Without the `Name <address>` form, the whole chunk is taken as the address.
      var addr = (named?.groupValues?.get(2) ?: chunk).trim().lowercase()
      var name = named?.groupValues?.get(1)?.trim().orEmpty()
      // Removes one pair of quotes around the display name, so `"Doe, J"` becomes `Doe, J`.
      name = QUOTED_NAME.replace(name, "$1").trim()
      if (!ADDRESS.matches(addr)) {
        // The chunk is recorded as the user typed it (trimmed, case kept), not lower-cased.
        invalid.add(chunk)
        continue
      }
      valid.add(if (name.isEmpty()) AiccEmailAddress(addr) else AiccEmailAddress(addr, name))
    }
    return AiccParsedRecipients(valid, invalid)
  }

  /** Appends [added], skipping addresses already present in [current] (case-insensitive). */
  fun mergeRecipients(current: List<AiccEmailAddress>, added: List<AiccEmailAddress>): List<AiccEmailAddress> {
    val known = current.mapTo(HashSet()) { it.address.lowercase() }
    // `HashSet.add` returns false for an address already seen. This also drops repeats within
    // [added]: merging [a] with [A, b, b] gives [a, b].
    return current + added.filter { known.add(it.address.lowercase()) }
  }

  /** Sum of the attached files' sizes in bytes. */
  fun attachmentsTotal(files: List<AiccEmailComposeFile>): Long = files.sumOf { it.size }

  /**
   * Why [state] may not be sent yet, or null when it may. Checked in order:
   * uploads in progress, invalid pending recipient input, no "To" recipient,
   * then the size limit.
   */
  fun canSend(state: AiccEmailComposeState): AiccEmailSendBlock? {
    if (state.uploading > 0) return AiccEmailSendBlock.UPLOADING
    // Blank pending fields parse to no chunks, so they never block sending.
    if (parseRecipients(state.pendingInput.to).invalid.isNotEmpty() ||
      parseRecipients(state.pendingInput.cc).invalid.isNotEmpty() ||
      parseRecipients(state.pendingInput.bcc).invalid.isNotEmpty()
    ) {
      return AiccEmailSendBlock.INVALID_RECIPIENTS
    }
    val pendingTo = parseRecipients(state.pendingInput.to).valid
    // Valid pending To text counts as a recipient, because [settled] folds it into chips before
    // sending.
    if (state.to.size + pendingTo.size == 0) return AiccEmailSendBlock.NO_RECIPIENTS
    // Strictly greater, so exactly 26,214,400 bytes is still allowed.
    if (attachmentsTotal(state.files) > ATTACHMENTS_LIMIT) {
      return AiccEmailSendBlock.TOO_LARGE
    }
    return null
  }

  /**
   * Folds any valid pending (not yet chip-committed) recipient input into the
   * regular chip fields and clears it; invalid leftovers are dropped.
   */
  fun settled(state: AiccEmailComposeState): AiccEmailComposeState = state.copy(
    to = mergeRecipients(state.to, parseRecipients(state.pendingInput.to).valid),
    cc = mergeRecipients(state.cc, parseRecipients(state.pendingInput.cc).valid),
    bcc = mergeRecipients(state.bcc, parseRecipients(state.pendingInput.bcc).valid),
    pendingInput = AiccEmailPendingInput(),
  )

  /**
   * Maps compose [state] to the SDK request. An empty [sourceEmailId] or
   * [contragentId] is sent as null.
   */
  fun draftInputOf(
    connectorId: String,
    mode: AiccEmailReplyMode,
    sourceEmailId: String?,
    state: AiccEmailComposeState,
    contragentId: String? = null,
  ): AiccEmailDraftInput = AiccEmailDraftInput(
    connectorId = connectorId,
    mode = mode,
    sourceEmailId = sourceEmailId?.takeIf { it.isNotEmpty() },
    to = state.to,
    cc = state.cc,
    bcc = state.bcc,
    subject = state.subject,
    html = state.html,
    attachments = state.files.map { it.fileId },
    contragentId = contragentId?.takeIf { it.isNotEmpty() },
  )

  /** Builds the outgoing chat link for a sent letter. */
  fun linkOf(
    draftId: String,
    subject: String,
    attachments: Int,
    from: String,
  ): AiccEmailOutgoingLink = AiccEmailOutgoingLink(
    body = emailLinkBody(from, subject),
    link = AiccEmailLink(
      emailId = draftId,
      direction = AiccEmailDirection.OUT,
      from = from,
      subject = subject,
      attachments = attachments.toLong(),
    ),
  )

  /**
   * Uses [roomId] when one is given, otherwise opens a new room for the first
   * "To" recipient via [room], then sends the letter into it via [send].
   */
  suspend fun sendEmail(
    roomId: String?,
    to: List<AiccEmailAddress>,
    room: suspend (address: String) -> AiccEmailStep,
    send: suspend (roomId: String) -> AiccEmailStep,
  ): AiccEmailSendOutcome {
    val target = if (roomId != null) {
      roomId
    } else {
      // NoRecipients can only happen when no room id was supplied.
      val first = to.firstOrNull() ?: return AiccEmailSendOutcome.NoRecipients
      // When opening the room fails, the method returns before [send] is called.
      when (val opened = room(first.address)) {
        is AiccEmailStep.Done -> opened.value
        is AiccEmailStep.Failed -> return AiccEmailSendOutcome.Failed(opened.error)
      }
    }
    return when (val result = send(target)) {
      is AiccEmailStep.Done -> AiccEmailSendOutcome.Sent(target, result.value)
      is AiccEmailStep.Failed -> AiccEmailSendOutcome.Failed(result.error)
    }
  }

  /** Fresh compose state seeded from a draft. */
  fun seedState(seed: AiccEmailDraftSeed): AiccEmailComposeState = AiccEmailComposeState(
    to = seed.to,
    cc = seed.cc,
    subject = seed.subject,
    html = seed.html,
    files = seed.attachments.map { AiccEmailComposeFile(it.fileId, it.fileName, it.size) },
  )

  /**
   * Re-seeds an open sheet from [next]: recipients follow the new seed, but
   * the ones the user added on top of [previous] survive; the subject follows
   * unless the user changed it; the body follows unless [edited]; files the
   * user uploaded are kept after the new seed's files.
   */
  fun reseeded(
    state: AiccEmailComposeState,
    previous: AiccEmailDraftSeed,
    next: AiccEmailDraftSeed,
    edited: Boolean,
  ): AiccEmailComposeState {
    fun hasAddress(list: List<AiccEmailAddress>, candidate: AiccEmailAddress) =
      list.any { it.address.lowercase() == candidate.address.lowercase() }

    fun ownRecipients(
      taken: List<AiccEmailAddress>,
      current: List<AiccEmailAddress>,
      seeded: List<AiccEmailAddress>,
    ): List<AiccEmailAddress> = current.filter { !hasAddress(seeded, it) && !hasAddress(taken, it) }

    // Own recipients that the new seed already places in To or Cc are dropped, so one address
    // never ends up in both fields.
    val taken = next.to + next.cc
    // Files are matched by id against the previous seed. Anything not from that seed counts as a
    // user upload. Bcc is left as it is in [state].
    val seededFiles = previous.attachments.mapTo(HashSet()) { it.fileId }
    return state.copy(
      to = mergeRecipients(next.to, ownRecipients(taken, state.to, previous.to)),
      cc = mergeRecipients(next.cc, ownRecipients(taken, state.cc, previous.cc)),
      subject = if (state.subject == previous.subject) next.subject else state.subject,
      html = if (edited) state.html else next.html,
      files = seedState(next).files + state.files.filterNot { it.fileId in seededFiles },
    )
  }

  /**
   * The reply source: the email id of the newest incoming
   * ([AiccEmailDirection.IN]) letter, falling back to the newest letter of
   * any direction. Pending and failed rows are skipped. Null when there is
   * none.
   */
  fun replySourceOf(messages: List<AiccChatMessage>): String? {
    var fallback: String? = null
    // Walks from the end, so the first IN link found is the newest. [fallback] keeps the newest
    // link of any direction seen before it.
    for (i in messages.indices.reversed()) {
      val link = messages[i].email ?: continue
      if (messages[i].pending || messages[i].failed) continue
      if (link.direction == AiccEmailDirection.IN) return link.emailId
      if (fallback == null) fallback = link.emailId
    }
    return fallback
  }

  /**
   * Turns the personal account signature into HTML: raw user text is escaped
   * and paragraph-wrapped per line, markup rides through as-is. Input without
   * any text yields an empty string.
   */
  fun personalSignature(raw: String): String {
    // Markup with no text, such as `<p></p>`, yields "".
    if (raw.replace(ANY_TAG, "").isBlank()) return ""
    // Any known formatting tag makes the whole input count as HTML, which is returned unescaped.
    if (SIGNATURE_TAG.containsMatchIn(raw)) return raw
    // Escaped per line, e.g. "a\r\nb" becomes `<p>a</p><p>b</p>`.
    return raw.split(LINE_BREAK).joinToString("") { "<p>${escapeHtml(it)}</p>" }
  }

  /**
   * The editor body for a new letter: the blank-line preset
   * ([EMAIL_BLANK_LINES]), then the personal signature when there is one,
   * otherwise the connector signature.
   */
  fun newEmailHtml(personal: String, connector: String): String =
    EMAIL_BLANK_LINES + personal.ifEmpty { connector }

  /**
   * The editor body for a reply: one blank line, then the seed's quote
   * starting at its attribution marker, then the personal signature or,
   * without one, the seed's text before the marker with a leading empty
   * paragraph stripped. Seeds without an attribution marker stay verbatim.
   */
  fun replyHtml(seed: String, personal: String): String {
    // Without a marker the seed is returned whole, and [personal] is not added.
    val marker = ATTRIBUTION.find(seed) ?: return seed
    // The preamble is everything before the marker's opening `<div`.
    val preamble = LEADING_EMPTY.replaceFirst(seed.substring(0, marker.range.first), "")
    val quote = seed.substring(marker.range.first)
    return "<p></p>" + quote + personal.ifEmpty { preamble }
  }

  /**
   * Turns plain suggestion text into HTML: paragraphs are split on blank
   * lines, each goes into its own `<p>`, single line breaks become `<br>`,
   * and everything is HTML-escaped. A trailing empty paragraph is added when
   * [typed]. Blank input yields an empty string.
   */
  fun suggestionHtml(text: String, typed: Boolean): String {
    // Paragraphs split on two or more newlines, e.g. "Hi\nthere\n\n\nBye" becomes
    // `<p>Hi<br>there</p><p>Bye</p>`.
    val paragraphs = text.replace("\r\n", "\n").split(PARAGRAPH_BREAK)
      .map { it.trim() }
      .filter { it.isNotEmpty() }
      .map { paragraph -> "<p>${paragraph.split('\n').joinToString("<br>") { escapeHtml(it.trim()) }}</p>" }
    if (paragraphs.isEmpty()) return ""
    return paragraphs.joinToString("") + if (typed) "<p></p>" else ""
  }

  /** Folds CC into To and clears CC. */
  fun toOnly(seed: AiccEmailDraftSeed): AiccEmailDraftSeed = seed.copy(to = mergeRecipients(seed.to, seed.cc), cc = emptyList())

  /** True when [mimeType] is an image type that may go inline into the email body. */
  fun isInlineImage(mimeType: String): Boolean = AiccEmailImages.isEmailImageType(mimeType)

  /**
   * True when a paste should be taken as an image: the HTML holds nothing but
   * images and markup once styles, scripts, comments and tags are stripped,
   * or there is neither HTML nor plain text.
   */
  fun pasteAsImage(html: String, plain: String): Boolean {
    // With no HTML, only a paste that also has no plain text counts as an image.
    if (html.isBlank()) return plain.isBlank()
    // Style, script, head and xml blocks and comments are removed whole, so their inner text is
    // not counted as content. `&nbsp;` becomes a space so it reads as blank.
    val content = ANY_TAG.replace(
      html.replace(PASTE_NOISE, "").replace(HTML_COMMENT, "").replace(IMAGE_TAG, ""),
      "",
    ).replace("&nbsp;", " ")
    return content.isBlank()
  }

  /**
   * True for link targets the renderer may follow: `http`, `https`, `mailto`
   * and `tel`, case-insensitive.
   */
  fun isSafeLink(href: String): Boolean = SAFE_LINK.containsMatchIn(href)

  /**
   * `&` must be replaced first, or the entities added below would be escaped a second time.
   */
  fun escapeHtml(text: String): String = text
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")

  private val ATTRIBUTION = Regex("""<div\b[^>]*\bclass="[^"]*\bcc-reply-attribution\b""")
  private val LEADING_EMPTY = Regex("""^\s*<p>\s*</p>""")
  private val SIGNATURE_TAG =
    Regex("""</?(?:p|br|div|span|b|strong|i|em|u|s|a|img|ul|ol|li|table|tbody|tr|td|th|h[1-6]|blockquote|font|hr)(?=[\s/>])[^>]*>""", RegexOption.IGNORE_CASE)
  private val ANY_TAG = Regex("<[^>]*>")
  private val LINE_BREAK = Regex("\\r?\\n")
  private val PASTE_NOISE = Regex("<(style|head|xml|script)\\b[\\s\\S]*?</\\1>", RegexOption.IGNORE_CASE)
  private val HTML_COMMENT = Regex("<!--[\\s\\S]*?-->")
  private val IMAGE_TAG = Regex("<img\\b[^>]*>", RegexOption.IGNORE_CASE)
  /**
   * Anchored at the start, so relative paths and any other scheme give false.
   */
  private val SAFE_LINK = Regex("^(https?://|mailto:|tel:)", RegexOption.IGNORE_CASE)
  private val PARAGRAPH_BREAK = Regex("\\n{2,}")
}
