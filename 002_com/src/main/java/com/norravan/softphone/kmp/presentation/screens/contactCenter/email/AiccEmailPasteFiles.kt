package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.kmp.presentation.screens.matrix.readBackofficeClipboardFiles

/**
 * Stage files currently on the OS clipboard onto [controller]'s draft.
 */
internal suspend fun pasteClipboardFiles(controller: AiccEmailComposeController) {
    // An empty clipboard stages nothing, so takeFiles only receives a non-empty list.
    readBackofficeClipboardFiles()
        .takeIf { it.isNotEmpty() }
        ?.let { controller.takeFiles(it) }
}
