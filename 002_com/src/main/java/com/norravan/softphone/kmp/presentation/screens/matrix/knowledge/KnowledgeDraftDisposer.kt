package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

/**
 * The draft is written from the State holders when the effect is disposed, so the latest values
 * are saved rather than those passed in at construction.
 */
internal class KnowledgeDraftDisposer(
    private val handle: KnowledgeDraftHandle,
    private val vm: RoomKnowledgeVM,
    private val key: String,
    private val latestDirty: State<Boolean>,
    private val latestLabel: State<String>,
    private val latestContent: State<String>,
) : DisposableEffectResult {
    override fun dispose() {
        // Leaving the editor saves the in-progress draft unless suppressed; only a
        // checked-out, dirty edit is written. Pending image placeholder tokens are
        // stripped from the content first.
        if (!handle.suppress && handle.checked && latestDirty.value) {
            vm.writeDraft(
                key,
                label = latestLabel.value,
                content = stripPendingImageRefs(latestContent.value),
            )
        }
    }
}
