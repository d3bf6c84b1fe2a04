/*
 * Suspends while the view model picks local files, then hands whatever was picked to addToTray
 * together with the tray, both notice texts and the notice.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeAttachmentTray

/**
 * Adds picked local files into the backoffice attachment tray.
 */
suspend fun addLocalFilesToTray(
    viewModel: MatrixVM,
    tray: BackofficeAttachmentTray,
    trayLimitText: String,
    trayTooLargeText: String,
    trayNotice: MatrixCopyNotice
) {
    val picked = viewModel.pickLocalFiles()
    addToTray(tray, trayLimitText, trayTooLargeText, trayNotice, picked)
}
