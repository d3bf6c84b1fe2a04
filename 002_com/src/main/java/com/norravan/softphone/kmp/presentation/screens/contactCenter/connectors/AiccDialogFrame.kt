/*
 * Wraps the groups dialog frame for connector dialogs, turning the width option into a dp limit
 * and adding a keyboard save shortcut on top of it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.isSubmitChord

/**
 * Connector dialog chrome: the groups dialog frame at the width of [width]; the ctrl/cmd+Enter
 * chord calls [onSave] when it is given.
 */
@Composable
internal fun AiccDialogFrame(
    title: String,
    width: AiccDialogWidth,
    onClose: () -> Unit,
    onSave: (() -> Unit)? = null,
    footer: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    AiccGroupsDialogFrame(
        title = title,
        maxWidth = width.dp.dp,
        onDismiss = onClose,
        footer = footer,
        modifier = Modifier.onPreviewKeyEvent { event ->
            if (onSave != null && event.isSubmitChord()) {
                // The chord is consumed only when a save handler exists; any other key returns
                // false and reaches the dialog's content as usual.
                onSave()
                true
            } else {
                false
            }
        },
        content = content,
    )
}
