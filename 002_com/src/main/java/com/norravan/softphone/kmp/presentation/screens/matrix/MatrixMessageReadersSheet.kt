/*
 * Shows a modal bottom sheet listing the members who have read a message. The caller supplies the
 * readers, and the sheet shows a title followed by either an empty-state message or a scrollable
 * list. Each row is drawn by MatrixMessageReadersSheetItem, which also receives the view model.
 * Dismissal is only reported through onDismiss, so the caller decides when the sheet leaves
 * composition.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_read_by_empty
import torbeto.composeapp.generated.resources.matrix_read_by_title
import org.jetbrains.compose.resources.stringResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MatrixMessageReadersSheet(
    readers: List<MatrixMember>,
    viewModel: MatrixVM,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet straight to full expansion, skipping the
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Swiping down, tapping the scrim or pressing back calls onDismiss; nothing here removes the
    // sheet by itself.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Theme.colors.primaryBackgroundColor,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(Res.string.matrix_read_by_title),
                modifier = Modifier.padding(vertical = 4.dp),
                color = Theme.colors.primaryTextColor,
                fontSize = 18.sp,
            )

            // An empty list shows a placeholder text instead of an empty LazyColumn, so the sheet
            // never appears with only a title.
            if (readers.isEmpty()) {
                Text(
                    text = stringResource(Res.string.matrix_read_by_empty),
                    modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                    color = Theme.colors.secondaryTextColor,
                )
            } else {
                // heightIn caps the list at 560dp, so a long reader list scrolls inside the sheet
                // instead of stretching it.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 560.dp)
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Keying by userId keeps each row's identity stable when readers change;
                    // LazyColumn requires unique keys, so a repeated userId in readers would fail
                    // at runtime.
                    items(readers, key = { it.userId }) { reader ->
                        MatrixMessageReadersSheetItem(
                            reader = reader,
                            viewModel = viewModel,
                        )
                    }
                }
            }
        }
    }
}
