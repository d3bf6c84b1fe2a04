/*
 * Gets files through pickLocalFiles with the given picker, then passes them to the controller to
 * attach.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper

internal suspend fun attachPickedFiles(
    picker: FilePickerHelper,
    controller: AiccComposerController,
) {
    val files = pickLocalFiles(picker)
    // An empty pick skips attach.
    if (files.isNotEmpty()) controller.attach(files)
}
