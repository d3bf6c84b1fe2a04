/*
 * Draws one sheet row for each id in items. Tapping a row clears pickerDelegate and sends the view
 * model a LinkSimCard event that pairs that id with the id of the request's number.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norravan.superapp.designsystem.components.KitSheetRow

internal class SimEsimSettingsRowContent(
    private val items: List<String>,
    private val viewModel: SimEsimSettingsVM,
    private val request: SimPickerRequest,
    private val pickerDelegate: MutableState<SimPickerRequest?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val id = items[index]
        // Only the row at index 0 is marked as first.
        val isFirst = index == 0
        KitSheetRow(
            id,
            false,
            onClick = {
                pickerDelegate.value = null
                viewModel.obtainEvent(
                    SimEsimSettingsVMEvent.LinkSimCard(id, request.number.id.orEmpty())
                )
            },
            first = isFirst,
        )
    }
}
