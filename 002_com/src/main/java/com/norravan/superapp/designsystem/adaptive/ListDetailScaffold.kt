package com.norravan.superapp.designsystem.adaptive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * List and detail. In Compact only one shows: the detail when [showDetail], else the list. In
 * Medium and Expanded the list is [listWidth] wide with the detail beside it, or [emptyDetail]
 * while nothing is selected.
 */
@Composable
fun ListDetailScaffold(
    showDetail: Boolean,
    list: @Composable () -> Unit,
    detail: @Composable () -> Unit,
    emptyDetail: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    listWidth: Dp = 360.dp,
) {
    if (LocalWindowLayout.current == WindowLayout.Compact) {
        Box(modifier) {
            if (showDetail) detail() else list()
        }
    } else {
        Row(modifier) {
            Box(Modifier.width(listWidth).fillMaxHeight()) { list() }
            PaneDivider()
            Box(Modifier.weight(1f).fillMaxHeight()) {
                if (showDetail) detail() else emptyDetail()
            }
        }
    }
}
