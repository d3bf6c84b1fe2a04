/*
 * Draws one candidate row for a lazy list index. The row is marked when its contragentId equals
 * chosen, and it is disabled whenever busy is true.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate

private class CandidateItemContent(
    private val items: List<AiccContragentCandidate>,
    private val chosen: String?,
    private val busy: Boolean,
    private val selected: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val candidate = items[index]
        val isChosen = candidate.contragentId == chosen
        val enabled = !busy
        // Remembered per selected and candidate, so recompositions reuse one action object, and a
        // click writes that candidate's id into selected.
        val action = remember(selected, candidate) {
            SelectCandidateAction(candidate, selected)
        }
        CandidateRow(
            candidate = candidate,
            selected = isChosen,
            enabled = enabled,
            onSelect = action,
        )
    }
}
