/*
 * Inline content as flat runs of text, links and images, with styling held as boolean flags on
 * each run.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

sealed interface KmdInline {
    data class Text(
        val text: String, val bold: Boolean = false,
        val italic: Boolean = false, val strike: Boolean = false, val code: Boolean = false,
    ) : KmdInline
    /**
     * Links carry only bold and italic flags, not strike or code.
     */
    data class Link(
        val text: String, val url: String, val bold: Boolean = false, val italic: Boolean = false,
    ) : KmdInline
    data class Image(val alt: String, val url: String) : KmdInline
}
