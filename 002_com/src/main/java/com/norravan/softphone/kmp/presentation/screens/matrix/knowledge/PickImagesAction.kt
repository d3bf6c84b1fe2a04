package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import kotlinx.coroutines.CoroutineScope

/** Picks images through the file picker for the editor model. */
internal class PickImagesAction(
    private val scope: CoroutineScope,
    private val picker: FilePickerHelper,
    private val model: DocumentEditorModel,
    private val vm: RoomKnowledgeVM,
) : () -> Unit {
    /**
     * Each call hands the same scope, picker, model and view model to pickImages.
     */
    override fun invoke() = pickImages(scope, picker, model, vm)
}
