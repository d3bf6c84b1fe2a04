/*
 * Serializable page of feed items plus an optional next string.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * Absent fields decode as empty items and null next.
 */
@Serializable
data class BackofficeFeedPage(
    val items: List<BackofficeFeedItem> = emptyList(),
    val next: String? = null,
)
