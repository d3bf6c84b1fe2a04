/*
 * Serializable visit widget record; when decoded, a missing connectorId or channel becomes an
 * empty string and the other fields become null.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.Serializable

@Serializable
data class AiccVisitWidget(
    val connectorId: String = "",
    val name: String? = null,
    val channel: String = "",
    val site: String? = null,
    val showcaseId: String? = null,
    val showcaseName: String? = null,
)
