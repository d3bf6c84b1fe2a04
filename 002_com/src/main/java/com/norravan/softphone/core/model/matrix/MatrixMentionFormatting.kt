package com.norravan.softphone.core.model.matrix

import java.util.Locale

/** Mention label made of the display name followed by the full user id in parentheses. */
fun matrixQualifiedMentionName(name: String, userId: String): String =
    "$name ($userId)"

/**
 * Find @Name (userId) mentions, and bare @Name mentions where the display name is unique
 * among the members, resolving each one to the member it points to. Longer labels are tried first.
 */
fun findMatrixMentionMatches(text: String, members: List<MatrixMember>): List<MatrixMentionMatch> {
    if (members.isEmpty() || !text.contains('@')) return emptyList()

    // Duplicate userIds are dropped so one member cannot make its own name look non-unique.
    val namedMembers = members.asSequence()
        .filter { it.displayName.isNotBlank() }
        .distinctBy { it.userId }
        .toList()
    val uniqueNameCounts =
        namedMembers.groupingBy { it.displayName.lowercase(Locale.ROOT) }.eachCount()
    // Longest labels first, so a qualified label wins over the bare name it begins with.
    val handles = buildList {
        namedMembers.forEach { member ->
            add(matrixQualifiedMentionName(member.displayName, member.userId) to member)
            if (uniqueNameCounts[member.displayName.lowercase(Locale.ROOT)] == 1) {
                add(member.displayName to member)
            }
        }
    }.sortedByDescending { it.first.length }
    val matches = mutableListOf<MatrixMentionMatch>()
    var index = 0
    while (index < text.length) {
        val start = text.indexOf('@', index)
        if (start < 0) break
        val previous = text.getOrNull(start - 1)
        // An @ right after a letter, digit or underscore, as in user@host, is not a mention.
        if (previous != null && (previous.isLetterOrDigit() || previous == '_')) {
            index = start + 1
            continue
        }
        var match: MatrixMentionMatch? = null
        for ((handle, member) in handles) {
            val end = start + 1 + handle.length
            val next = text.getOrNull(end)
            // The label must be followed by the end of the text or a non-word character, so Ann
            // never matches inside Anna.
            val boundary = next == null || (!next.isLetterOrDigit() && next != '_')
            if (!boundary) continue
            if (text.regionMatches(start + 1, handle, 0, handle.length, ignoreCase = true)) {
                match = MatrixMentionMatch(start, end, member)
                break
            }
        }
        if (match == null) {
            index = start + 1
            continue
        }
        matches += match
        index = match.end
    }
    return matches
}
