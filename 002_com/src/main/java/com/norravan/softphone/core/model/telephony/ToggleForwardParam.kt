/*
 * Pairs a string did id with an on/off flag.
 */
package com.norravan.softphone.core.model.telephony

data class ToggleForwardParam(
    val didId: String,
    val enabled: Boolean,
)
