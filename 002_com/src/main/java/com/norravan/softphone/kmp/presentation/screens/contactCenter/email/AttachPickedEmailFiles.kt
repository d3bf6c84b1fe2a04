/*
 * Opens the email file picker through the helper and attaches whatever was chosen to the compose;
 * an empty selection leaves the controller untouched.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper

internal suspend fun attachPickedEmailFiles(picker: FilePickerHelper, controller: AiccEmailComposeController) {
    val files = aiccPickEmailFiles(picker)
    if (files.isNotEmpty()) {
        controller.attach(files)
    }
}
