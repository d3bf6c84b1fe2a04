package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.ROOM_KNOWLEDGE_IMAGE_MIME_TYPES
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAuthor
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAuthorKind
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem
import com.norravan.softphone.core.model.knowledge.RoomKnowledgePage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVMState
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Admin room knowledge base (per-room Markdown entries). This file holds only
 * the UI-agnostic rules behind the Knowledge tab: resolving the open Matrix
 * room to its backoffice room, merging list pages, the unsaved-draft store key
 * and the optimistic-write idempotency attempt.
 */

/** Author key for bot-authored entries. */
internal const val KNOWLEDGE_AUTHOR_BOT = "bot"

/** Author key for entries without an author. */
internal const val KNOWLEDGE_AUTHOR_MANUAL = "manual"

/**
 * Resolve the backoffice room behind the open conversation. The knowledge API
 * works on `roomId`, while the open room is identified by its Matrix id.
 * Resolution sources, most-precise first: the already-joined catalog overlay,
 * the embedded backoffice link, then the backoffice room lists.
 *
 * @return `null` when the id is blank or no backoffice room is known for it.
 *   Returns [KnowledgeRoomRef] when the room is linked or resolved.
 */
internal fun resolveKnowledgeRoom(
    matrixRoomId: String?,
    rooms: List<MatrixRoom>,
    backofficeRooms: List<BackofficeMatrixRoom>,
    archivedRooms: List<BackofficeMatrixRoom>,
): KnowledgeRoomRef? {
    val roomId = matrixRoomId?.takeIf { it.isNotBlank() } ?: return null
    val local = rooms.firstOrNull { it.id == roomId }

    // The catalog overlay wins over every other source, and its own archived flag is used as is.
    local?.catalog?.let { return KnowledgeRoomRef(it.id, it.isArchived) }

    val linkedId = local?.backofficeRoomId?.takeIf { it.isNotBlank() }
    if (linkedId != null) {
        // A room missing from the live list is archived only if the archived list holds it. If it
        // is in neither list, it counts as not archived.
        val isArchived = backofficeRooms.find { it.id == linkedId }?.isArchived
            ?: archivedRooms.any { it.id == linkedId }
        return KnowledgeRoomRef(linkedId, isArchived)
    }

    // The open id may already be a backoffice id, so both fields are compared.
    backofficeRooms.find { it.matrixRoomId == roomId || it.id == roomId }
        ?.let { return KnowledgeRoomRef(it.id, it.isArchived) }

    // A room found only in the archived list is always reported as archived, whatever its own flag
    // says.
    archivedRooms.find { it.matrixRoomId == roomId || it.id == roomId }
        ?.let { return KnowledgeRoomRef(it.id, true) }

    return null
}

/** State-backed convenience over the list-based resolver. */
internal fun resolveKnowledgeRoom(state: MatrixVMState, matrixRoomId: String?): KnowledgeRoomRef? =
    resolveKnowledgeRoom(
        matrixRoomId = matrixRoomId,
        rooms = state.rooms,
        backofficeRooms = state.backofficeRooms,
        archivedRooms = state.backofficeArchive?.rooms.orEmpty(),
    )

/**
 * Append a fetched page onto the current list: dedupe by id, and stop
 * pagination when the server returns the same cursor we just used (no
 * progress).
 */
internal fun mergeKnowledgePage(
    current: List<RoomKnowledgeItem>,
    page: RoomKnowledgePage,
    requestedCursor: String?,
): KnowledgeMerge {
    // seen.add returns false for an id already present, so duplicates inside the page are dropped
    // too and the first occurrence wins. Duplicates already in current are kept as they are.
    val seen = current.map { it.id }.toHashSet()
    // A cursor equal to the one just requested becomes null, which ends paging. For example,
    // requesting "c2" and getting "c2" back stops instead of looping.
    return KnowledgeMerge(
        items = current + page.items.filter { seen.add(it.id) },
        nextCursor = page.nextCursor?.takeIf { it != requestedCursor },
    )
}

/** Swap a single entry in place by id. */
internal fun replaceKnowledgeItem(
    items: List<RoomKnowledgeItem>,
    updated: RoomKnowledgeItem,
): List<RoomKnowledgeItem> =
    items.map { if (it.id == updated.id) updated else it }

/**
 * Stable author key for the author-filter chips. Users are keyed by display
 * name (falling back to id); bot and manual authors map to a single chip each.
 */
internal fun knowledgeAuthorKey(author: RoomKnowledgeAuthor?): String {
    if (author == null) return KNOWLEDGE_AUTHOR_MANUAL
    // A user with neither name nor id gets the key "user:", which the label lookup shows as
    // manualLabel.
    return if (author.kind == RoomKnowledgeAuthorKind.BOT) KNOWLEDGE_AUTHOR_BOT
    else "user:${author.name ?: author.id ?: ""}"
}

/**
 * Distinct author keys present in [items] for the filter chip row, ordered
 * Bot > people (by name) > Manual.
 */
internal fun knowledgeAuthorKeys(items: List<RoomKnowledgeItem>): List<String> {
    val keys = items.map { knowledgeAuthorKey(it.author) }.distinct()
    // Every user key shares the "user:" prefix, so sorting the whole key case-insensitively orders
    // users by name.
    return keys.filter { it == KNOWLEDGE_AUTHOR_BOT }
        .plus(keys.filter { it.startsWith("user:") }.sortedBy { it.lowercase() })
        .plus(keys.filter { it == KNOWLEDGE_AUTHOR_MANUAL })
}

/** Human label for an author key in the filter chip / entry meta line. */
internal fun knowledgeAuthorKeyLabel(key: String, botLabel: String, manualLabel: String): String =
    when {
        // The bot and manual keys are checked before the prefix is stripped, so a user named "bot"
        // keeps the key "user:bot" and is not confused with the bot chip.
        key == KNOWLEDGE_AUTHOR_BOT -> botLabel
        key == KNOWLEDGE_AUTHOR_MANUAL -> manualLabel
        else -> key.removePrefix("user:").ifBlank { manualLabel }
    }

/**
 * Normalized query tokens: the trimmed query split on whitespace, without
 * empty or repeated tokens. Each token is matched independently (AND).
 */
internal fun knowledgeQueryTokens(query: String): List<String> =
    query.trim().split(' ', '\t', '\n').filter { it.isNotEmpty() }.distinct()

/**
 * Does an entry match the free-text filter? Every query token must appear
 * (case-insensitive) in the label or the (possibly-unknown) markdown body. An
 * empty query matches everything; without a body, matching is by label only.
 */
internal fun knowledgeMatches(label: String, content: String?, query: String): Boolean {
    // Tokens are split only on space, tab and newline. A null body means the label alone must hold
    // every token.
    val tokens = knowledgeQueryTokens(query)
    if (tokens.isEmpty()) return true
    return tokens.all { token ->
        label.contains(token, ignoreCase = true) ||
            (content != null && content.contains(token, ignoreCase = true))
    }
}

/**
 * Case-insensitive character ranges of [text] to highlight for [query] (merged
 * and sorted).
 */
internal fun knowledgeHighlightRanges(text: String, query: String): List<IntRange> {
    val tokens = knowledgeQueryTokens(query)
    if (tokens.isEmpty() || text.isEmpty()) return emptyList()
    val ranges = mutableListOf<IntRange>()
    for (token in tokens) {
        var from = 0
        while (from <= text.length - token.length) {
            val at = text.indexOf(token, from, ignoreCase = true)
            if (at < 0) break
            ranges.add(at until at + token.length)
            // The search resumes after the match, so occurrences of one token never overlap. For
            // example, "aa" in "aaa" yields only 0..1.
            from = at + token.length
        }
    }
    return mergeRanges(ranges)
}

/** Merge overlapping/adjacent ranges so highlight spans do not double-paint. */
private fun mergeRanges(ranges: List<IntRange>): List<IntRange> {
    val merged = mutableListOf<IntRange>()
    // Ranges arrive grouped by token, not by position, so they must be sorted before a single
    // merging pass.
    for (range in ranges.sortedBy { it.first }) {
        val last = merged.lastOrNull()
        // Adjacent ranges merge as well as overlapping ones. For example, 0..2 and 3..5 become
        // 0..5.
        if (last != null && range.first <= last.last + 1) {
            merged[merged.lastIndex] = last.first..maxOf(last.last, range.last)
        } else {
            merged.add(range)
        }
    }
    return merged
}

/** How much context each side of a match keeps in a search preview snippet. */
private const val SNIPPET_RADIUS = 48

/**
 * A short, whitespace-collapsed window around the first query match in a body,
 * with ellipses when truncated; null when nothing matches.
 */
internal fun knowledgeSnippet(content: String?, query: String, radius: Int = SNIPPET_RADIUS): String? {
    if (content.isNullOrEmpty()) return null
    // This picks the first query token, in query order, that occurs in the body, not the match
    // that comes earliest in the body.
    val token = knowledgeQueryTokens(query).firstOrNull { content.contains(it, ignoreCase = true) }
        ?: return null
    val at = content.indexOf(token, ignoreCase = true)
    // With at=100, a 4-char token and radius 48, the window is [52, 152), clamped to the body
    // bounds.
    val start = (at - radius).coerceAtLeast(0)
    val end = (at + token.length + radius).coerceAtMost(content.length)
    // Whitespace is collapsed only after cutting the window, so the cut may fall inside a word.
    val body = content.substring(start, end).split('\n', '\r', '\t', ' ')
        .filter { it.isNotEmpty() }
        .joinToString(" ")
    return (if (start > 0) "…" else "") + body + (if (end < content.length) "…" else "")
}

/**
 * Filter + order the loaded entries entirely on-device. Type and author are the
 * chip facets, [KnowledgeListFilter.query] the search box; newest-first keeps
 * the loaded order, otherwise it is reversed.
 */
internal fun applyKnowledgeFilter(
    items: List<RoomKnowledgeItem>,
    filter: KnowledgeListFilter,
    contents: Map<String, String>,
): List<RoomKnowledgeItem> {
    // Bodies absent from contents are passed as null, so those entries are matched on label only.
    val filtered = items.filter { item ->
        (filter.types.isEmpty() || item.type in filter.types) &&
            (filter.authorKey == null || knowledgeAuthorKey(item.author) == filter.authorKey) &&
            knowledgeMatches(item.label, contents[item.id], filter.query)
    }
    // This assumes items are already loaded newest-first.
    return if (filter.newestFirst) filtered else filtered.reversed()
}

/** ISO-8601 → epoch millis; null when blank or unparseable. */
internal fun knowledgeEpochMillis(iso: String): Long? {
    val trimmed = iso.trim()
    if (trimmed.isEmpty()) return null
    return try {
        // Only IllegalArgumentException is treated as unparseable; any other exception propagates.
        Instant.parse(trimmed).toEpochMilliseconds()
    } catch (_: IllegalArgumentException) {
        null
    }
}

/** Epoch millis → "dd.MM.yyyy HH:mm" in [zone]. */
internal fun formatKnowledgeDate(epochMillis: Long, zone: TimeZone): String {
    val dt = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(zone)
    // LocalDate.toString gives yyyy-MM-dd. A date that does not split into exactly three parts,
    // such as a negative year, yields "".
    val (y, m, d) = dt.date.toString().split('-').takeIf { it.size == 3 } ?: return ""
    val hh = dt.hour.toString().padStart(2, '0')
    val mm = dt.minute.toString().padStart(2, '0')
    return "$d.$m.$y $hh:$mm"
}

/**
 * Author display label for the meta line. Users carry their actor name; bot
 * authors fall back to [botLabel]; manual/unknown authors show no label (the
 * date alone is shown).
 */
internal fun knowledgeAuthorLabel(author: RoomKnowledgeAuthor?, botLabel: String): String {
    // The name is trimmed and takes precedence even for bot authors. A whitespace-only name counts
    // as missing.
    val name = author?.name?.trim().orEmpty()
    if (name.isNotEmpty()) return name
    if (author?.kind == RoomKnowledgeAuthorKind.BOT) return botLabel
    return ""
}

/** Detail-screen meta line: date (dd.MM.yyyy HH:mm) and optional author label. */
internal fun knowledgeMeta(
    createdAt: String,
    author: RoomKnowledgeAuthor?,
    botLabel: String,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    val date = knowledgeEpochMillis(createdAt)?.let { formatKnowledgeDate(it, zone) }.orEmpty()
    val authorLabel = knowledgeAuthorLabel(author, botLabel)
    // Empty parts are dropped, so the result may be the date alone, the author alone, or "".
    return listOf(date, authorLabel).filter { it.isNotEmpty() }.joinToString(" · ")
}

/**
 * Reuse [previous] when [fingerprint] is unchanged, otherwise mint a fresh id,
 * so a retry of the same content keeps its idempotency key.
 */
internal fun nextKnowledgeAttempt(
    previous: KnowledgeAttempt?,
    fingerprint: String,
    makeKey: () -> String,
): KnowledgeAttempt =
    if (previous != null && previous.fingerprint == fingerprint) previous
    else KnowledgeAttempt(fingerprint, makeKey())

/**
 * Content fingerprint of a draft write for the idempotency decision. Image
 * order is significant and therefore preserved (a reorder is a content change).
 */
internal fun knowledgeFingerprint(type: RoomKnowledgeType, draft: RoomKnowledgeDraft): String =
    listOf(
        type.wire,
        draft.label,
        draft.content,
        draft.images.joinToString("|") { "${it.name}@${it.url}" },
    ).joinToString("\u0001")

/** Per-room settings key recording that the knowledge tab was opened. */
internal fun knowledgeOpenedKey(roomId: String): String = "knowledge.opened.$roomId"

/** Settings key for the unsaved editor draft of [roomId] and [target]. */
internal fun knowledgeDraftKey(roomId: String, target: KnowledgeEditorTarget): String =
    when (target) {
        is KnowledgeEditorTarget.Edit -> "knowledge.draft.$roomId.${target.entryId}"
        is KnowledgeEditorTarget.Create -> "knowledge.draft.$roomId.new-${target.type.wire}"
    }

/** Encode a draft as one string: `label` + "\n" + content. */
internal fun encodeKnowledgeDraft(label: String, content: String): String =
    label.replace('\n', ' ').replace('\r', ' ') + "\n" + content

/** Inverse of [encodeKnowledgeDraft]; null for an absent or empty draft. */
internal fun decodeKnowledgeDraft(raw: String?): KnowledgeDraftText? {
    // Encoding an empty label and empty content gives "\n", which is not empty and decodes to two
    // empty strings.
    if (raw.isNullOrEmpty()) return null
    val nl = raw.indexOf('\n')
    // A string with no newline is read as a label with empty content.
    return if (nl < 0) KnowledgeDraftText(label = raw, content = "")
    else KnowledgeDraftText(label = raw.substring(0, nl), content = raw.substring(nl + 1))
}

/**
 * Prefix of the local placeholder URL a pending (not yet uploaded) image is
 * inserted under: `draft:<draft-id>`.
 */
internal const val KNOWLEDGE_DRAFT_SCHEME = "draft:"

/** Local placeholder URL for a pending image [id]. */
internal fun knowledgeDraftImageUrl(id: String): String = KNOWLEDGE_DRAFT_SCHEME + id

/**
 * Markdown image snippet `![alt](url)`. Newlines and `[`/`]` in the alt text
 * become spaces, and the alt text is trimmed.
 */
internal fun knowledgeImageMarkdown(name: String, url: String): String {
    // "[" and "]" in the alt text would end it early, so they become spaces.
    val alt = name.map { c -> if (c == '\n' || c == '\r' || c == '[' || c == ']') ' ' else c }
        .joinToString("")
        .trim()
    return "![$alt]($url)"
}

/** Does [content] still contain a `(url)` link target for [url]? */
internal fun knowledgeReferencesImage(content: String, url: String): Boolean =
    content.contains("($url)")

/**
 * Rewrite [replacements] (old alias URL → new backend URL) wherever they appear
 * as a `(url)` link target.
 */
internal fun replaceKnowledgeImageUrls(
    content: String,
    replacements: Map<String, String>,
): String {
    var result = content
    for ((from, to) in replacements) {
        // Each pair rewrites the result of the previous one, in map iteration order.
        result = result.replace("($from)", "($to)")
    }
    return result
}

/**
 * Drop every image line holding a pending placeholder: TRIMMED line starts with
 * "![", contains "](draft:", and ends with ")". The trim keeps an indented or
 * CRLF-terminated placeholder line from surviving (a trailing "\r" would
 * otherwise defeat the endsWith check).
 */
internal fun stripPendingImageRefs(content: String): String =
    content.lines()
        .filterNot { line ->
            val l = line.trim()
            // Only lines consisting of a placeholder image are dropped; a placeholder inside other
            // text stays. Kept lines are rejoined with "\n".
            l.startsWith("![") && l.contains("](" + KNOWLEDGE_DRAFT_SCHEME) && l.endsWith(")")
        }
        .joinToString("\n")

/**
 * Drop image lines referencing [url] from [content]: TRIMMED line starts with
 * "![" AND ends with "(url)". Trimming lets indented, CRLF-terminated or
 * trailing-space lines match too, as in [stripPendingImageRefs].
 */
internal fun removeKnowledgeImageRef(content: String, url: String): String =
    content.lines()
        .filterNot { line ->
            val l = line.trim()
            // Lines that are kept stay untrimmed, and every line ending becomes "\n".
            l.startsWith("![") && l.endsWith("($url)")
        }
        .joinToString("\n")

/** Client-side validation against the allowed MIME types and a 5 MiB cap. */
internal fun knowledgeImageProblem(mimeType: String, size: Int): KnowledgeImageProblem? {
    val mime = mimeType.trim().lowercase()
    if (mime !in ROOM_KNOWLEDGE_IMAGE_MIME_TYPES) return KnowledgeImageProblem.UNSUPPORTED_TYPE
    // 5_242_880 = 5 × 1024 × 1024 bytes. A file of exactly that size passes.
    if (size > 5_242_880) return KnowledgeImageProblem.TOO_LARGE
    return null
}

/** Markdown document for export/share: `# Title` heading + body + trailing newline. */
internal fun knowledgeMarkdownExport(label: String, content: String): String =
    "# ${label.trim()}\n\n${content.trim()}\n"

/**
 * Export file name: control and path-unsafe characters become spaces, space
 * runs collapse, the result is capped to [FILE_NAME_MAX] chars and trimmed of
 * dots/spaces, with a `.md` suffix. Blank labels fall back to "knowledge".
 */
internal fun knowledgeExportFileName(label: String): String {
    val allowed = label.map { c ->
        when {
            c.code < 32 -> ' '
            c in "\\/:*?\"<>|" -> ' '
            else -> c
        }
    }.joinToString("")
    // The cap applies after collapsing and before trimming dots, so the name can end up shorter
    // than the cap. For example, "a/b" gives "a b.md", and a label of only dots or spaces gives
    // "knowledge.md".
    val cleaned = allowed.split(' ').filter { it.isNotEmpty() }.joinToString(" ")
        .take(FILE_NAME_MAX)
        .trim('.', ' ')
    return "${cleaned.ifEmpty { "knowledge" }}.md"
}

/** Default label cap for [knowledgeTitleFrom]. */
private const val MESSAGE_TITLE_MAX = 80

/** Placeholder label when neither a hint nor message text can name the entry. */
private const val MESSAGE_FALLBACK_TITLE = "Сообщение"

/** Cap on the base length of an export file name. */
private const val FILE_NAME_MAX = 80

/**
 * Short label from the first non-empty line of a message body: trimmed,
 * internal whitespace collapsed, hard-truncated at [max] with an ellipsis.
 */
internal fun knowledgeTitleFrom(text: String, max: Int = MESSAGE_TITLE_MAX): String {
    val line = text.lineSequence().map { it.trim() }.firstOrNull { it.isNotEmpty() }.orEmpty()
    val clean = line.split(' ', '\t').filter { it.isNotEmpty() }.joinToString(" ")
    if (clean.length <= max) return clean
    // max − 1 characters plus the ellipsis stay within max. For example, 79 characters + "…" makes
    // 80, or fewer when trimEnd drops a trailing space.
    return clean.take(max - 1).trimEnd() + "…"
}

/**
 * Compose the create-draft for "Save message to knowledge": title hint (or
 * [knowledgeTitleFrom] of the body, or a fallback) → label, the trimmed body +
 * an attribution line → content.
 */
internal fun knowledgeDraftFromMessage(
    text: String,
    senderName: String?,
    title: String? = null,
): RoomKnowledgeDraft {
    // A non-blank title hint wins. Otherwise the first body line is used, and the fallback only
    // when that line is blank.
    val label = title?.trim()?.takeIf { it.isNotEmpty() }
        ?: knowledgeTitleFrom(text).ifBlank { MESSAGE_FALLBACK_TITLE }
    val body = text.trim()
    val attribution = senderName?.trim()?.takeIf { it.isNotEmpty() }
    // Only the label is capped at 255 characters; the content is not capped.
    return RoomKnowledgeDraft(
        label = label.take(255),
        content = if (attribution != null) "$body\n\n— $attribution" else body,
    )
}
