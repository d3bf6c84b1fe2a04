/*
 * Renders the list row at a given index as a call log cell in preview mode, with empty click,
 * block, call and message handlers.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.norravan.softphone.kmp.presentation.screens.main.superapp.CallLogCell

private class CallLogJournalItemContent(
    private val items: List<Any>,
    private val expandedIndex: Int?,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws ClassCastException if the item at this index is not a FakeCallLog.
        val log = items[index] as FakeCallLog
        // Only the row at expandedIndex is expanded, so null expands none; clear-list shows only
        // for unnamed entries, mark-missed only at index 0.
        CallLogCell(
            name = log.name,
            number = log.number,
            direction = log.direction,
            timestamp = log.time,
            lineLabel = "${officeLine.name} \u00b7 ${officeLine.displayNumber}",
            durationLabel = log.duration,
            expanded = index == expandedIndex,
            onClick = {},
            onBlock = {},
            onCall = {},
            onMessage = {},
            onClearList = if (log.name == null) {{}} else null,
            onMarkMissed = if (index == 0) {{}} else null,
            isPreview = true,
        )
    }
}
