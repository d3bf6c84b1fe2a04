package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

// ── KMD ↔ live-editor document model ──

/** A block of the editor document: a text paragraph or an image. */
private sealed interface InlineGroup {
    data class Run(val inlines: List<KmdInline>) : InlineGroup
    /**
     * Holds exactly one image, kept apart from the inline list of a Run.
     */
    data class Picture(val image: KmdInline.Image) : InlineGroup
}
