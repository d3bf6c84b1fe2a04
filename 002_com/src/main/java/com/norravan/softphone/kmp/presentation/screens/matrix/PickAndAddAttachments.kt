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
    val before = tray.items.size
    val tooLarge = tray.addItems(items)
    // A notice shows only when a picked file was left out of the tray. The too-large text wins
    // over the limit text, and both are shown as errors.
    if (tooLarge || tray.items.size < before + items.size) {
        trayNotice.show(
            message = if (tooLarge) trayTooLargeText else trayLimitText,
            isError = true,
        )
    }
}
