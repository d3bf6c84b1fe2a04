/*
 * Renders one row of a lazy list of NDC types from the list index, marking it selected when it
 * equals selectedNdcType (a null selection marks none), and passes a remembered click handler plus
 * content to DefaultBottomSheetColumnItem.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core_ui.views.DefaultBottomSheetColumnItem

private class NdcTypeItem(
    private val items: List<NdcTypes>,
    private val selectedNdcType: NdcTypes?,
    private val onClick: (NdcTypes) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) = p1.run {
        // The index must be below items.size or this throws.
        val item = items[p2]
        val isSelected: Boolean = item == selectedNdcType
        // The handler is rebuilt only when the selection, the onClick lambda or the entry's
        // ordinal changes.
        val onClickCallback = remember(key1 = isSelected, key2 = onClick, key3 = item.ordinal) {
            NdcTypeClick(
                isSelected = isSelected,
                onClick = onClick,
                item = item
            )
        }
        DefaultBottomSheetColumnItem(
            onClick = onClickCallback,
            content = NdcTypeContent(isSelected, onClick, item)
        )
    }
}
