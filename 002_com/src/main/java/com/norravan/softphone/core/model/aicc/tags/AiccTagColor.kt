/*
 * Pairs a raw color string with a named entry from AiccTagColorName.
 */
package com.norravan.softphone.core.model.aicc.tags

data class AiccTagColor(
    val value: String,
    val name: AiccTagColorName,
)
