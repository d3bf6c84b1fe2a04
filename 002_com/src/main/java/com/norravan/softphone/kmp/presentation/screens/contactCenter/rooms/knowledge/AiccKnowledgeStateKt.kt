@file:JvmName("AiccKnowledgeStateKt")

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeFailure
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgePerson
import com.norravan.softphone.core.model.knowledge.ROOM_KNOWLEDGE_IMAGE_MIME_TYPES
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.EditorViewMode
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.formatKnowledgeDate
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.knowledgeEpochMillis
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.knowledgeReferencesImage

import kotlinx.datetime.TimeZone

/**
 * 5 * 1024 * 1024 = 5,242,880 bytes. A size exactly at this limit is accepted.
 */
private const val MAX_IMAGE_BYTES = 5 * 1024 * 1024

/**
 * The check uses <, so an image is refused once the body already has 10 image lines.
 */
private const val MAX_IMAGES_PER_ENTRY = 10

/** Minimum available width in dp for the live editor mode. */
public const val AICC_KNOWLEDGE_LIVE_MIN_DP: Int = 640

/** Draft images still referenced by [body]. */
public fun aiccKnowledgeReferenced(body: String, drafts: List<AiccKnowledgeDraftImage>): List<AiccKnowledgeDraftImage> =
    drafts.filter { knowledgeReferencesImage(body, it.url) }

/** Appends the unseen entries of a page; a cursor equal to the requested one is dropped. */
public fun aiccKnowledgeAppend(
    current: List<AiccKnowledgeEntry>,
    page: List<AiccKnowledgeEntry>,
    nextCursor: String?,
    requested: String?,
): Pair<List<AiccKnowledgeEntry>, String?> {
    val known = current.mapTo(HashSet()) { it.id }
    // HashSet.add returns false for an id already seen, so this skips entries already listed and
    // also repeats within the same page. Existing order is kept and new entries go at the end.
    val merged = current + page.filter { known.add(it.id) }
    // A cursor equal to the one just requested would fetch the same page again, so it becomes null
    // and hasMore turns false.
    val accepted = nextCursor?.takeUnless { it == requested }
    return merged to accepted
}

/** Whether title or body differ from [original]. */
public fun aiccKnowledgeEntityDirty(
    title: String,
    body: String,
    original: AiccKnowledgeEntry?,
): Boolean = title != original?.title.orEmpty() || body != original?.body.orEmpty()

/** Text edits or uploaded images leave the document dirty. */
public fun aiccKnowledgeDocumentDirty(
    title: String,
    body: String,
    drafts: Int,
    original: AiccKnowledgeEntry?,
): Boolean = aiccKnowledgeEntityDirty(title, body, original) || drafts > 0

/** Inline editor initial mode follows available width. */
public fun aiccKnowledgeInitialMode(widthDp: Float): EditorViewMode =
    if (widthDp >= AICC_KNOWLEDGE_LIVE_MIN_DP) EditorViewMode.LIVE else EditorViewMode.EDIT

/** Trimmed name of [person], or [unnamed] for its user id when the name is missing or blank. */
public fun aiccKnowledgePersonLabel(person: AiccKnowledgePerson?, unnamed: (Long) -> String): String {
    // No person gives an empty label, which aiccKnowledgeMeta then drops.
    if (person == null) return ""
    return person.name?.trim().orEmpty().ifEmpty { unnamed(person.userId) }
}

/** Formats an ISO timestamp as a knowledge date, or empty when it cannot be parsed. */
public fun aiccKnowledgeDate(
    iso: String,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String = knowledgeEpochMillis(iso)?.let { formatKnowledgeDate(it, zone) }.orEmpty()

/** One accessible metadata string from non-empty parts. */
public fun aiccKnowledgeMeta(parts: List<String>): String =
    parts.filterNot { it.isEmpty() }.joinToString(" · ")

/** Number of standalone Markdown image lines in [body]. */
public fun aiccKnowledgeImageCount(body: String): Int = IMAGE_LINE.findAll(body).count()

/** MIME, size, and entry-capacity eligibility of an image. */
public fun aiccKnowledgeImageAccepted(mimeType: String, size: Int, imagesInBody: Int): Boolean =
    mimeType.trim().lowercase() in ROOM_KNOWLEDGE_IMAGE_MIME_TYPES &&
        size <= MAX_IMAGE_BYTES && imagesInBody < MAX_IMAGES_PER_ENTRY

/**
 * A line counts only when it holds a single image and nothing else, optionally with a quoted
 * title, as in ![a](x.png "t"). Images inside running text are not counted.
 */
private val IMAGE_LINE =
    Regex("""^\s*!\[[^\]\n]*\]\([^)\s]+(?:\s+"[^"\n]*")?\)\s*$""", RegexOption.MULTILINE)

/** Maps a failure to the list status; a missing failure counts as unavailable. */
public fun AiccKnowledgeFailure?.listStatus(): AiccKnowledgeListStatus = when (this) {
    // A null failure is treated as unavailable rather than forbidden, so canCreate stays true.
    null, AiccKnowledgeFailure.UNAVAILABLE -> AiccKnowledgeListStatus.UNAVAILABLE
    AiccKnowledgeFailure.FORBIDDEN -> AiccKnowledgeListStatus.FORBIDDEN
}
