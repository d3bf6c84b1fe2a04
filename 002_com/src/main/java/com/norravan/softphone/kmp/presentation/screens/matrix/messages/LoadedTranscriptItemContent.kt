/*
 * Renders one row of the loaded transcript list as a lazy-list item lambda: it takes the turn at
 * the index, the start offsets of the search matches in that turn and the active one, then passes
 * them to TranscriptTurnRow. Each pair in matches is a turn index and a start offset, and current
 * indexes into matches.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** The loaded transcript's row content: one turn with its search matches. */
private class LoadedTranscriptItemContent(
    private val items: List<BackofficeTranscriptTurn>,
    private val matches: List<Pair<Int, Int>>,
    private val copyText: (String) -> Unit,
    private val current: MutableIntState,
    private val query: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, itemIndex: Int) {
        val turn = items[itemIndex]
        // Recomputed only when matches or the row index changes; for example, matches
        // [(0,4),(2,1),(2,9)] gives row 2 the starts [1, 9].
        val turnMatches = remember(matches, itemIndex) {
            matches
                .filter { it.first == itemIndex }
                .map { it.second }
        }
        // Null when current is out of range or when the active match is in another row.
        val activeStart = matches
            .getOrNull(current.value)
            ?.takeIf { it.first == itemIndex }
            ?.second
        val onCopy = remember(copyText, turn) {
            { copyText(transcriptTurnText(turn)) }
        }
        TranscriptTurnRow(
            turn = turn,
            query = query.value.trim(),
            matchStarts = turnMatches,
            activeMatchStart = activeStart,
            onCopy = onCopy,
        )
    }
}
