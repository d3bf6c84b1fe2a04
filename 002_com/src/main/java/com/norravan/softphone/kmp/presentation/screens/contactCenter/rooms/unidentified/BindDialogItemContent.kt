/*
 * Builds the lazy-list row for the candidate at a given index, passing CandidateRow a match flag,
 * the negated busy flag and a handler that writes into the shared selected state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate

class BindDialogItemContent(
    private val items: List<AiccContragentCandidate>,
    private val chosen: String?,
    private val busy: Boolean,
    private val selected: MutableState<String?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, because an out-of-range index throws.
        val candidate = items[index]
        CandidateRow(
            candidate,
            candidate.contragentId == chosen,
            !busy,
            remember(selected, candidate) {
                // Clicking a row marks its contragent as the selected one
                { selected.value = candidate.contragentId }
            }
        )
    }
}
