/*
 * Chooses between two containers for the same picker content: a Material modal bottom sheet, or,
 * when usesDesktopSelectionDialog is true, a dialog holding a Column with rounded corners. Both
 * take the caller's dismiss callback and container colour, so the content lambda runs unchanged as
 * a ColumnScope in either. scrimColor is used only by the bottom sheet.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * This is the upper bound of the dialog width in dp; below it the dialog fills the window width
 * because of fillMaxWidth.
 */
private const val SELECTION_DIALOG_MAX_WIDTH_DP = 480
private const val SELECTION_DIALOG_CORNER_DP = 16

/**
 * A picker shown as a modal bottom sheet, or on desktop (see [usesDesktopSelectionDialog]) as a
 * dialog of the same colour, where [sheetState] plays no part.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdaptiveSelectionSheet(
    onDismiss: () -> Unit,
    sheetState: SheetState,
    containerColor: Color,
    scrimColor: Color,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (usesDesktopSelectionDialog()) {
        // usePlatformDefaultWidth = false turns off the platform's own dialog width, so the
        // Column's widthIn limit decides the width instead.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // The order of the modifiers matters: clipping before background keeps the container
            // colour inside the rounded corners.
            Column(
                modifier = Modifier
                    .widthIn(max = SELECTION_DIALOG_MAX_WIDTH_DP.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(SELECTION_DIALOG_CORNER_DP.dp))
                    .background(containerColor),
                content = content,
            )
        }
    } else {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = containerColor,
            scrimColor = scrimColor,
            content = content,
        )
    }
}
