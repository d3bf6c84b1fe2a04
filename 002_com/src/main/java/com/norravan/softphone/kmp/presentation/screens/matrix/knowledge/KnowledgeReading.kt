package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class KnowledgeReading(
    val text: Dp,
    val wide: Dp,
) {
    companion object {
        /**
         * Desktop widths are 720 dp for text and 1120 dp for wide content.
         */
        val Desktop =
            KnowledgeReading(
                text = 720.dp,
                wide = 1120.dp,
            )
    }
}

/** Reading widths of the knowledge texts where the platform declares them (desktop); null elsewhere. */
val LocalKnowledgeReading = staticCompositionLocalOf<KnowledgeReading?> { null }
