package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/**
 * Keywords are held as one string, not a list of terms.
 */
data class CatalogEmoji(
    val emoji: String,
    val keywords: String,
)
