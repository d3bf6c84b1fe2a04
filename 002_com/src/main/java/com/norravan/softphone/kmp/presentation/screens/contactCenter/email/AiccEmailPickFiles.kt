package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper

/**
 * Let the user pick files through [picker] and stage whatever was picked onto [controller]'s draft.
 */
internal suspend fun pickEmailFilesInto(picker: FilePickerHelper, controller: AiccEmailComposeController) {
    val files = aiccPickEmailFiles(picker)
    // Nothing picked means nothing staged; takeFiles is never called with an empty list.
    if (files.isNotEmpty()) controller.takeFiles(files)
}
