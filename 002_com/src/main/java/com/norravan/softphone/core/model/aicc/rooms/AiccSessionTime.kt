/*
 * Bundles a time as short text, a flag for whether it is today, and its full form.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccSessionTime(
    val text: String,
    val today: Boolean,
    val full: String,
)
