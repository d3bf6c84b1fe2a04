/*
 * Jumps the list without animation to the header item of the given section.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToSectionHeader(
    listState: LazyListState,
    headerIndex: List<Int>,
    sectionIndex: Int,
) {
    listState.scrollToItem(headerIndex[sectionIndex])
}
