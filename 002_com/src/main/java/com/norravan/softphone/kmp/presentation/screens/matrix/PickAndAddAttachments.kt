package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeAttachmentTray

/**
 * Picks local files and hands every one of them to the tray.
 */
suspend fun pickAndAddAttachments(
    viewModel: MatrixVM,
    tray: BackofficeAttachmentTray,
    trayLimitText: String,
    trayTooLargeText: String,
    trayNotice: MatrixCopyNotice,
) {
    val pickedFiles = viewModel.pickLocalFiles()
    addToTray(
        tray = tray,
        trayLimitText = trayLimitText,
        trayTooLargeText = trayTooLargeText,
        trayNotice = trayNotice,
        items = pickedFiles,
    )
}

private fun addToTray(
    tray: BackofficeAttachmentTray,
    trayLimitText: String,
    trayTooLargeText: String,
    trayNotice: MatrixCopyNotice,
    items: List<BackofficeAttachmentItem>,
) {
    val tooLarge = tray.addItems(items)
    // An empty pick with nothing too large shows no notice. Otherwise the too-large text wins over
    // the limit text, and both are shown as errors.
    if (items.isNotEmpty() || tooLarge) {
        trayNotice.show(
            message = if (tooLarge) trayTooLargeText else trayLimitText,
            isError = true,
        )
    }
}
