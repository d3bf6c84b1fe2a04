/*
 * Holds three strings. Target and targetId share a type, so swapping them by position still
 * compiles.
 */
package com.norravan.softphone.core.model.telephony

data class UpdateTargetToForwardParam(
    val didId: String,
    val target: String,
    val targetId: String,
)
