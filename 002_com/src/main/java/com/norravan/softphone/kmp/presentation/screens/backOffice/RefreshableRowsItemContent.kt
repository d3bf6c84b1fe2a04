/*
 * Draws one lazy-list row by its index: it casts the item, works out whether the row is selected,
 * and passes remembered callbacks to ContactCenterSubdialogRow.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class RefreshableRowsItemContent(
    private val items: List<Any?>,
    private val selectedId: Long?,
    private val actions: ContactCenterListActions,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every element of items must be a ContactCenterRowUi, because any other type makes this
        // cast throw.
        val row = items[index] as ContactCenterRowUi
        // When selectedId is null, no row is shown as selected.
        val isSelected = selectedId != null && row.id == selectedId
        // These are keyed on actions and row, so an equal row keeps the same lambdas across
        // recompositions.
        val onOpenThread = remember(actions, row) { { actions.onOpenThread(row.id) } }
        val onTake = remember(actions, row) { { actions.onTake(row.id) } }

        ContactCenterSubdialogRow(
            row = row,
            isSelected = isSelected,
            onOpenThread = onOpenThread,
            onTake = onTake,
        )
    }
}
