package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.kmp.presentation.screens.matrix.readBackofficeClipboardFiles
import kotlinx.coroutines.CoroutineScope

/** Reads the files on the clipboard and adds them as images to the editor model. */
internal suspend fun addClipboardImages(
    model: DocumentEditorModel,
    scope: CoroutineScope,
    vm: RoomKnowledgeVM,
) {
    // Reading the clipboard suspends, so this runs inside a coroutine; the scope and view model
    // are handed on unchanged.
    model.addImages(readBackofficeClipboardFiles(), scope, vm)
}
