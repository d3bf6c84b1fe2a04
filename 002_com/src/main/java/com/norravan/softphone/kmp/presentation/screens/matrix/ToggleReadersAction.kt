package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem

/**
 * Each call assigns this item again; this action never sets the state to null.
 */
internal class ToggleReadersAction(
    private val item: BackofficeFeedItem,
    private val readersForItemState: MutableState<BackofficeFeedItem?>,
) : () -> Unit {
    override fun invoke() {
        // Marks this item as the one whose readers are shown
        readersForItemState.value = item
    }
}
