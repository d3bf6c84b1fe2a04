/*
 * Pure helpers for backoffice message search, with no shared mutable state beyond the WHITESPACE
 * regex. localSearchHits scans loaded messages and mergeSearchHits combines them with server hits.
 * filterHitsByDate narrows hits by time, and searchPeriodStartMs produces a value that fits its
 * lower bound. buildBackofficeSnippet splits a hit body into plain and highlighted parts using
 * terms from searchHighlightTerms.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixSearchHit
import kotlin.time.Instant
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

/** Highlighted terms and snippet windowing for one search hit. */
internal fun buildBackofficeSnippet(
  body: String,
  highlights: Collection<String>,
  maxLength: Int = 180,
): List<BackofficeSnippetPart> {
  // Runs of whitespace collapse to single spaces, so window lengths count visible characters; a
  // blank body yields no parts.
  val compact = body.replace(WHITESPACE, " ").trim()
  if (compact.isEmpty()) return emptyList()
  val terms =
    highlights
      .map { it.trim() }
      .filter { it.isNotEmpty() }
      .distinct()
  // Longer terms come first so the alternation prefers the longer term when two start at the same
  // position; the pattern is null when no terms remain.
  val pattern =
    terms.takeIf { it.isNotEmpty() }
      ?.sortedByDescending { it.length }
      ?.joinToString("|") { Regex.escape(it) }
      ?.let { Regex(it, RegexOption.IGNORE_CASE) }
  // The anchor is the index of the first match in the compacted text, or -1 when there is none.
  val anchor = pattern?.find(compact)?.range?.first ?: -1
  var start = 0
  var end = compact.length
  // Example: length 300, maxLength 180, anchor 200 gives start 140 and end 300, then start is
  // pulled back to 120, so the window stays exactly maxLength long near the end.
  if (compact.length > maxLength) {
    val center = if (anchor >= 0) anchor else 0
    start = (center - (maxLength / 3)).coerceAtLeast(0)
    end = (start + maxLength).coerceAtMost(compact.length)
    start = (end - maxLength).coerceAtLeast(0)
  }
  val window = compact.substring(start, end)
  val parts = mutableListOf<BackofficeSnippetPart>()
  // A leading ellipsis marks text cut before the window.
  if (start > 0) parts += BackofficeSnippetPart("…", isMatch = false)
  if (pattern == null) {
    parts += BackofficeSnippetPart(window, isMatch = false)
  } else {
    var cursor = 0
    // Matching runs on the window only, so a term cut by a window edge is not highlighted.
    for (match in pattern.findAll(window)) {
      if (match.range.first > cursor) {
        parts += BackofficeSnippetPart(window.substring(cursor, match.range.first), false)
      }
      if (match.value.isNotEmpty()) {
        parts += BackofficeSnippetPart(match.value, isMatch = terms.any { it.equals(match.value, true) })
      }
      // Advancing the cursor past each match lets the gaps between matches be emitted as plain
      // parts.
      cursor = match.range.last + 1
    }
    if (cursor < window.length) {
      parts += BackofficeSnippetPart(window.substring(cursor), false)
    }
  }
  if (end < compact.length) parts += BackofficeSnippetPart("…", isMatch = false)
  return parts
}

/**
 * Terms to highlight for a hit. Non-empty server highlights win; otherwise the words
 * of the typed query are used.
 */
fun searchHighlightTerms(
  serverHighlights: Set<String>?,
  query: String,
): List<String> =
  when {
    // A null or empty server set falls back to the whitespace-split words of the query.
    !serverHighlights.isNullOrEmpty() -> serverHighlights.toList()
    else -> query.trim().split(WHITESPACE).filter { it.isNotEmpty() }
  }

/** In-memory substring hits, newest first; skips `local_*` ids. */
fun localSearchHits(
  messages: List<MatrixMessage>,
  query: String,
  limit: Int = 20,
): List<MatrixSearchHit> {
  val needle = query.trim()
  // A trimmed query shorter than 2 characters returns nothing.
  if (needle.length < 2) return emptyList()
  // The list is walked from its last element, the limit applies after filtering, and the caption
  // is preferred over the content.
  return messages.asReversed().asSequence()
    .filter { !it.id.startsWith("local_") }
    .filter { (it.caption ?: it.content).contains(needle, ignoreCase = true) }
    .take(limit)
    .map { MatrixSearchHit(it.id, it.roomId, it.senderId, it.timestamp, it.caption ?: it.content) }
    .toList()
}

/** Server hits first, then local extras not already covered by event id. */
fun mergeSearchHits(
  local: List<MatrixSearchHit>,
  server: List<MatrixSearchHit>?,
): List<MatrixSearchHit> =
  when (server) {
    // Without server results, the local hits are only de-duplicated by event id.
    null -> local.distinctBy { it.eventId }
    else -> {
      // Server hits keep their order and win on a shared id, and distinctBy also drops duplicates
      // inside the server list.
      val seen = server.mapTo(HashSet()) { it.eventId }
      (server + local.filterNot { it.eventId in seen }).distinctBy { it.eventId }
    }
  }

/** Keeps hits within [fromMs]..[toMs]; a null bound is open. */
fun filterHitsByDate(
  hits: List<MatrixSearchHit>,
  fromMs: Long?,
  toMs: Long?,
): List<MatrixSearchHit> =
  hits.filter { hit ->
    (fromMs == null || hit.timestamp >= fromMs) && (toMs == null || hit.timestamp <= toMs)
  }

/** Inclusive epoch-ms floor of the selected period; null = open. */
fun searchPeriodStartMs(
  period: BackofficeSearchPeriod,
  nowMs: Long,
  zone: TimeZone,
): Long? {
  // ANY returns null. TODAY (0) gives local midnight today, and WEEK gives midnight seven days
  // earlier, so eight calendar days are covered.
  val days = period.days ?: return null
  val today = Instant.fromEpochMilliseconds(nowMs).toLocalDateTime(zone).date
  return today.minus(days, DateTimeUnit.DAY)
    .atStartOfDayIn(zone)
    .toEpochMilliseconds()
}

/**
 * Rooms whose name or description contains [query] (case-insensitive), capped
 * to [limit]. Empty below 2 typed chars.
 */
fun <T> matchSearchRooms(
  rooms: List<T>,
  query: String,
  nameOf: (T) -> String,
  descriptionOf: (T) -> String?,
  limit: Int = 5,
): List<T> {
  val needle = query.trim()
  if (needle.length < 2) return emptyList()
  return rooms.filter { room ->
    nameOf(room).contains(needle, ignoreCase = true) ||
      descriptionOf(room)?.contains(needle, ignoreCase = true) == true
  }.take(limit)
}

private val WHITESPACE = Regex("\\s+")
