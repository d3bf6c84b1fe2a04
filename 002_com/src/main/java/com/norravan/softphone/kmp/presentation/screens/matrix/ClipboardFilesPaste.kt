package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeAttachmentTray

// Adds files read from the system clipboard to the attachment tray.
// Does nothing when the clipboard holds no files, while a message
// is being edited, or while a send is in flight.
internal suspend fun pasteClipboardFilesIntoTray(
    tray: BackofficeAttachmentTray,
    editing: MutableState<MatrixMessage?>,
    trayLimitText: String,
    trayTooLargeText: String,
    trayNotice: MatrixCopyNotice,
) {
    // The clipboard is read before the editing and sending checks, so it is read even when the
    // paste is then dropped.
    val files = readBackofficeClipboardFiles()
    if (files.isNotEmpty() && editing.value == null && !tray.sending) {
        tray.addToTray(
            trayLimitText = trayLimitText,
            trayTooLargeText = trayTooLargeText,
            trayNotice = trayNotice,
            files = files,
        )
    }
}
