/*
 * Renders one row of a lazy list of phone numbers: given an index, it looks up the number, decides
 * whether it is the selected one, and wraps its details in a bottom-sheet row whose click runs a
 * remembered select action. Both the row and its details get the same selection flag and callback.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core_ui.views.DefaultBottomSheetColumnItem

class PhoneNumberItemContent(
    private val items: List<ShowcasePhoneNumber>,
    private val selectedPhoneNumber: ShowcasePhoneNumber?,
    private val onSelect: (ShowcasePhoneNumber) -> Unit,
    private val modifier: Modifier,
    private val selectedBeauty: ShowcaseBeauties?
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list access throws.
        val phoneNumber = items[index]
        // Compared with equals, so a null selection marks no row as selected.
        val isSelected = phoneNumber == selectedPhoneNumber
        // Keyed on all three inputs, so the action is rebuilt only when the selection, callback or
        // number changes.
        val onClickAction = remember(isSelected, onSelect, phoneNumber) {
            PhoneNumberSelectAction(
                isSelected = isSelected,
                onSelect = onSelect,
                phoneNumber = phoneNumber
            )
        }
        DefaultBottomSheetColumnItem(onClick = onClickAction) {
            PhoneNumberItemDetails(
                modifier = modifier,
                phoneNumber = phoneNumber,
                isSelected = isSelected,
                onSelect = onSelect,
                selectedBeauty = selectedBeauty
            )
        }
    }
}
