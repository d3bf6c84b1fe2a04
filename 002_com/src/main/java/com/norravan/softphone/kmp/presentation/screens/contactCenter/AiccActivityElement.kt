/*
 * Supplies the modifier node behind aiccTrackActivity, handing the onActive callback to
 * AiccActivityNode when it is created and again on every update.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.ui.node.ModifierNodeElement

/** [ModifierNodeElement] for [aiccTrackActivity]. */
internal data class AiccActivityElement(val onActive: (Long) -> Unit) :
    ModifierNodeElement<AiccActivityNode>() {
    override fun create() = AiccActivityNode(onActive)
    override fun update(node: AiccActivityNode) {
        // Compose calls update when this data class differs from the previous element, so a new
        // callback lambda reaches the existing node without rebuilding it.
        node.onActive = onActive
    }
}
