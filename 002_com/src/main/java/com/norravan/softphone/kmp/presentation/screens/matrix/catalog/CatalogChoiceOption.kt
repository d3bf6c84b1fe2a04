/*
 * Pairs a display label with a nullable value for one selectable option.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

data class CatalogChoiceOption(
    val value: String?,
    val label: String,
)
