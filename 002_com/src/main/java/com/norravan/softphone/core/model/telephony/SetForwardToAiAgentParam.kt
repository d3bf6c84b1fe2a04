/*
 * Bundles two string ids with a type list that may be null, so null and an empty list stay
 * distinct.
 */
package com.norravan.softphone.core.model.telephony

data class SetForwardToAiAgentParam(
    val didId: String,
    val aiAgentId: String,
    val types: List<String>?,
)
