package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.presentation.screens.showcase.SuperAppAdaptiveSheet

/**
 * A choice sheet of the settings screens (sheet on a narrow window, dialog otherwise). While
 * [isBusy], e.g. a chosen mode is being applied, dismissing it does nothing.
 */
@Composable
fun SuperAppChoiceSurface(
    onDismiss: () -> Unit,
    isBusy: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    SuperAppAdaptiveSheet(
        onDismissRequest = { if (!isBusy) onDismiss() },
        content = content,
    )
}
