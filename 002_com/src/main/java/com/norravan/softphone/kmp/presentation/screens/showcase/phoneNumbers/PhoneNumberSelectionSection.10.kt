package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.telephony.NdcTypes
import kotlinx.collections.immutable.ImmutableList

/**
 * A row is marked selected when it equals selectedNdcType, so null leaves every row unselected.
 */
@Composable
private fun NumberTypesBottomSheetContent(
    modifier: Modifier = Modifier,
    selectedNdcType: NdcTypes?,
    ndcTypes: ImmutableList<NdcTypes>,
    onClick: (NdcTypes) -> Unit
) {
    DefaultBottomSheetContent(modifier = modifier) {
        // Each ndcId must be unique, because LazyColumn throws on duplicate keys.
        LazyColumn {
            // Rows are keyed by their NDC id.
            itemsIndexed(
                items = ndcTypes,
                key = { _, ndcType -> ndcType.ndcId }
            ) { _, ndcType ->
                NumberTypeBottomSheetItem(
                    ndcType = ndcType,
                    selected = ndcType == selectedNdcType,
                    onClick = onClick
                )
            }
        }
    }
}
