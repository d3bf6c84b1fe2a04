/*
 * Pairs a kind string with an id; data-class equality needs both to match.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccSectionRef(
    val kind: String,
    val id: String,
)
