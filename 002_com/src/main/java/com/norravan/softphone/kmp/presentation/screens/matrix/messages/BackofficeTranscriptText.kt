/*
 * Turns plain-text call transcripts into structured data and back into readable forms.
 * parseBackofficeTranscript reads an optional participants header, then timestamped turns, and
 * folds untimed lines into the turn before them. The resulting turns feed findTranscriptMatches
 * for search, transcriptAsMarkdown for export, and transcriptTurnText for single-line copies.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Groups are hours (one or two digits), minutes, seconds, an optional speaker of up to 120
 * characters containing no colon, then the text.
 */
private val TURN_LINE = Regex(
    """^\[(\d{1,2}):(\d{2}):(\d{2})]\s*(?:([^:]{1,120}):\s?)?(.*)$""",
)

private val PARTICIPANTS_LINE = Regex(
    """^(?:Участники|Participants|Participantes)\s*:\s*(.*)$""",
    RegexOption.IGNORE_CASE,
)

internal fun parseBackofficeTranscript(text: String): BackofficeTranscript {
    val participants = mutableListOf<String>()
    val turns = mutableListOf<BackofficeTranscriptTurn>()
    // CRLF is normalised first so Windows text splits into the same lines as Unix text.
    for ((i, rawLine) in text.replace("\r\n", "\n").split('\n').withIndex()) {
        val line = rawLine.trimEnd()
        // Only the first line may carry the participants header
        if (i == 0) {
            val m = PARTICIPANTS_LINE.matchEntire(line.trim())
            if (m != null) {
                participants.addAll(m.groupValues[1].split(',').map { it.trim() }.filter { it.isNotEmpty() })
                continue
            }
        }
        if (line.isBlank()) continue
        val m = TURN_LINE.matchEntire(line.trim())
        if (m != null) {
            // Example: "[1:02:03] Ann: hi" gives 1*3600 + 2*60 + 3 = 3723 seconds.
            val offset = m.groupValues[1].toInt() * 3600 + m.groupValues[2].toInt() * 60 + m.groupValues[3].toInt()
            turns.add(
                BackofficeTranscriptTurn(
                    offsetSeconds = offset,
                    speaker = m.groupValues[4].trim().ifEmpty { null },
                    text = m.groupValues[5].trim(),
                ),
            )
            continue
        }
        // A line without a timestamp continues the previous turn
        if (turns.isNotEmpty()) {
            // The last turn is replaced rather than edited because the data class is immutable, so
            // the continuation is appended through copy.
            val prev = turns.removeAt(turns.lastIndex)
            turns.add(prev.copy(text = prev.text + "\n" + line.trim()))
            continue
        }
        // Text before any timestamped line becomes its own turn with no offset and no speaker.
        turns.add(BackofficeTranscriptTurn(null, null, line.trim()))
    }
    return BackofficeTranscript(participants = participants, turns = turns)
}

/**
 * The hour field is dropped when it is zero: 3723 gives "1:02:03", while 65 gives "01:05".
 */
fun formatTranscriptOffset(seconds: Int): String {
    val h = seconds / 3600
    val m = (seconds % 3600) / 60
    val s = seconds % 60
    return buildString {
        if (h > 0) append(h).append(':')
        append(m.toString().padStart(2, '0'))
        append(':')
        append(s.toString().padStart(2, '0'))
    }
}

/**
 * Returns pairs of turn index and character position, compared case-insensitively. The search
 * resumes after each match, so hits never overlap: "aa" in "aaa" matches only at position 0.
 */
fun findTranscriptMatches(turns: List<BackofficeTranscriptTurn>, query: String): List<Pair<Int, Int>> {
    val needle = query.trim().lowercase()
    if (needle.isEmpty()) return emptyList()
    val matches = mutableListOf<Pair<Int, Int>>()
    for ((i, turn) in turns.withIndex()) {
        val hay = turn.text.lowercase()
        var from = hay.indexOf(needle)
        while (from >= 0) {
            matches.add(i to from)
            from = hay.indexOf(needle, from + needle.length)
        }
    }
    return matches
}

internal fun transcriptAsMarkdown(
    title: String,
    participantsLabel: String,
    transcript: BackofficeTranscript,
): String = buildString {
    appendLine("# $title")
    appendLine()
    if (transcript.participants.isNotEmpty()) {
        appendLine("**$participantsLabel:** ${transcript.participants.joinToString(", ")}")
        appendLine()
    }
    for (turn in transcript.turns) {
        val time = turn.offsetSeconds?.let { "`${formatTranscriptOffset(it)}` " } ?: ""
        val speaker = turn.speaker?.let { "**$it:** " } ?: ""
        // Line breaks become markdown hard breaks, indented so they stay inside the list item.
        appendLine("- $time$speaker${turn.text.replace("\n", "  \n  ")}")
    }
}.trimEnd()

fun transcriptTurnText(turn: BackofficeTranscriptTurn): String {
    // Hours are always padded, so 3723 gives "[01:02:03] ", the same shape the parser reads.
    val time = turn.offsetSeconds?.let { sec ->
        val h = (sec / 3600).toString().padStart(2, '0')
        val m = ((sec % 3600) / 60).toString().padStart(2, '0')
        val s = (sec % 60).toString().padStart(2, '0')
        "[$h:$m:$s] "
    }.orEmpty()
    val speaker = turn.speaker?.let { "$it: " }.orEmpty()
    return "$time$speaker${turn.text}"
}
