package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.BackofficePerson

/**
 * Staff display names for the composer's mention **pills**, taken from the org directory.
 *
 * Lookup is bucketed by a candidate's FIRST CHARACTER, so a scan only tests the names that can
 * start at the current position rather than all of them. Candidates are capped to ≥2 chars and
 * kept longest-first so a longer name wins over a shorter name that is its prefix.
 */
public class BackofficeMentionNames private constructor(
    private val byFirstChar: Map<Char, List<String>>,
) {
    /**
     * True only when no name of two or more characters survived `of`.
     */
    public val isEmpty: Boolean get() = byFirstChar.isEmpty()

    /** Candidate names that could BEGIN at the current scan position. */
    public fun candidatesAt(char: Char): List<String> = byFirstChar[char].orEmpty()

    public companion object {
        public val EMPTY: BackofficeMentionNames = BackofficeMentionNames(emptyMap())

        /** Builds the matcher from raw names — nulls, duplicates and 1-char names dropped. */
        public fun of(names: Collection<String?>): BackofficeMentionNames {
            // Trimming comes before the length and duplicate checks, so " A " is dropped and names
            // differing only by surrounding spaces merge.
            val usable = names.asSequence()
                .mapNotNull { it?.trim() }
                .filter { it.length >= 2 }
                .distinct()
                .sortedByDescending { it.length }
                .toList()
            // groupBy keeps the longest-first order inside each bucket. Keys are exact characters,
            // so lookup is case-sensitive.
            return if (usable.isEmpty()) EMPTY
            else BackofficeMentionNames(usable.groupBy { it[0] })
        }

        /** Straight from the org directory: both name spellings of each entry. */
        public fun of(directory: Map<String, BackofficePerson>): BackofficeMentionNames = of(
            directory.values.flatMap { listOf(it.displayName, it.fullName) },
        )
    }
}
