/*
 * Holds serializable feed settings, with string filters and reaction flags stored per section
 * name.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding fill absent keys, e.g. section "in-people", addressing "all".
 */
@Serializable
data class BackofficeFeedPreferences(
    val section: String = "in-people",
    val filtersBySection: Map<String, String> = emptyMap(),
    val reactionRequiredSections: Set<String> = emptySet(),
    val addressing: String = "all",
)
