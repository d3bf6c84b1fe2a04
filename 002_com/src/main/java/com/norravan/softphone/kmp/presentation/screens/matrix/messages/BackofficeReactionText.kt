package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixReaction

// --- Reactions ---------------------------------------------------------------

/**
 * Max names listed verbatim in a reaction tooltip before the remainder collapses into
 * the `moreTemplate` text ("{count}" replaced by the number of names left out).
 */
private const val TOOLTIP_MAX_NAMES = 6

/**
 * Merges reactions whose emoji share the same [normalizeReactionKey] into a single chip.
 * The merged count is the number of distinct senders, or the summed counts when no
 * senders are known; `reactedByMe` is set if any of the merged rows has it, and event ids
 * and senders are concatenated.
 *
 * Groups keep the order in which their first key appears in the input; no sorting is done.
 */
internal fun mergeReactionsByKey(reactions: List<MatrixReaction>): List<MatrixReaction> =
    reactions.groupBy { normalizeReactionKey(it.emoji) }.values.map { group ->
        if (group.size == 1) {
            // A lone reaction is returned as is, with its own count kept.
            group.single()
        } else {
            // Example: senders [a, b] and [b] give count 2. With no senders on either row, counts
            // 3 and 1 give 4.
            MatrixReaction(
                emoji = group.first().emoji,
                count = group.flatMap { it.senders }.distinct().size.takeIf { it > 0 }
                    ?: group.sumOf { it.count },
                reactedByMe = group.any { it.reactedByMe },
                reactionEventIds = group.flatMap { it.reactionEventIds },
                senders = group.flatMap { it.senders },
            )
        }
    }

/**
 * Renders a reaction's reactor list for the `Tooltip`:
 *
 *   up to 6 names:  joined with [joinHumanList] using [conjunction]
 *   7+ names:       the first six joined with ", ", then [moreTemplate] with
 *                   "{count}" replaced by the number of remaining names
 *
 * Duplicate names are listed once.
 */
internal fun reactionSendersLine(names: List<String>, conjunction: String, moreTemplate: String): String {
    // Names are deduplicated before counting, so repeats never push the list past the six-name
    // limit.
    val dedup = names.distinct()
    if (dedup.size <= TOOLTIP_MAX_NAMES) return joinHumanList(dedup, conjunction)
    val rest = dedup.size - TOOLTIP_MAX_NAMES
    // The overflow form joins with ", " only. The conjunction is used just for six names or fewer.
    val head = dedup.take(TOOLTIP_MAX_NAMES).joinToString(", ")
    // Example: 9 distinct names show six, then the template with "{count}" replaced by 3.
    return "$head ${moreTemplate.replace("{count}", rest.toString())}"
}

/**
 * Composes the reaction chip tooltip body: a "who reacted" line, then a `:shortcode:`
 * caption on its own line underneath. [shortcode] null/blank -> no caption line.
 * Returns null when there are no names.
 */
internal fun reactionTooltip(
    names: List<String>,
    shortcode: String?,
    conjunction: String,
    moreTemplate: String,
    captionTemplate: String,
): String? {
    if (names.isEmpty()) return null
    val who = reactionSendersLine(names, conjunction, moreTemplate)
    // A shortcode of smile fills "{shortName}" with ":smile:".
    val caption = shortcode?.takeIf { it.isNotBlank() }?.let { captionTemplate.replace("{shortName}", ":$it:") }
    // A null caption is dropped, so the result is then the single "who" line.
    return listOfNotNull(who, caption).joinToString("\n")
}
