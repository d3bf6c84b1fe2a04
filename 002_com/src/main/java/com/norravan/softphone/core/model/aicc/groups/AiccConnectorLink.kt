/*
 * Pairs a connector id with its three-state display label.
 */
package com.norravan.softphone.core.model.aicc.groups

data class AiccConnectorLink(
    val id: String,
    val label: AiccConnectorLabel,
)
