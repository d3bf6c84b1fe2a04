/*
 * Reads clipboard files and passes them to the composer controller to attach.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.kmp.presentation.screens.matrix.readBackofficeClipboardFiles

internal suspend fun attachPastedFiles(controller: AiccComposerController) {
    val files = readBackofficeClipboardFiles()
    // An empty read never reaches attach.
    if (files.isNotEmpty()) controller.attach(files)
}
