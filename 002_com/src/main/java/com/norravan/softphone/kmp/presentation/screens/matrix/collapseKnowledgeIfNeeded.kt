/*
 * Collapses the knowledge panel unless it is on desktop and attached; otherwise the expanded flag
 * is left as is.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

internal suspend fun collapseKnowledgeIfNeeded(
    knowledgeDesktop: Boolean,
    knowledgeDetached: Boolean,
    knowledgeExpanded: MutableState<Boolean>,
) {
    if (!knowledgeDesktop || knowledgeDetached) {
        knowledgeExpanded.value = false
    }
}
