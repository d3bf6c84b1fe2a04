package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/**
 * What a format-bar button asks the composer to apply.
 */
internal enum class KnowledgeFormat {
    BOLD, ITALIC,
    /**
     * Each heading level is its own constant rather than a level argument.
     */
    HEADING1, HEADING2, HEADING3,
    BULLETS, NUMBERED,
    LINK, CODE,
}
