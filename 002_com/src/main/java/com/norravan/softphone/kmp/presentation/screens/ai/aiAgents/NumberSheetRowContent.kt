package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.superapp.designsystem.components.KitSheetRow

// Row content for the number sheet list: one sheet row per number, checked when its id matches
// [selectedId]; the click callback is remembered per selection state, callback and number.
class NumberSheetRowContent(
    private val items: List<Any?>,
    private val selectedId: String?,
    private val onPick: (DidWithForwards) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Every item must be a DidWithForwards, or this cast throws ClassCastException.
        val number = items[index] as DidWithForwards
        val selected = number.id == selectedId
        // selected is captured at construction, so it must be a key; a stale action would re-pick
        // the checked row.
        val pick = remember(selected, onPick, number) { NumberPickAction(selected, onPick, number) }
        // Only the row at index 0 gets a bottom divider.
        KitSheetRow(
            title = number.didFormatted,
            selected = selected,
            onClick = pick,
            first = index == 0,
        )
    }
}
