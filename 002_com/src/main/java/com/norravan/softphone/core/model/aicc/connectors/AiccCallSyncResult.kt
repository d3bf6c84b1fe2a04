package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

/**
 * Per-connector result of a call sync.
 */
@Serializable
data class AiccCallSyncResult(
    val connector: AiccConnector,
    @Serializable(with = AiccCallPreviewStatusSerializer::class)
    val status: AiccCallPreviewStatus = AiccCallPreviewStatus.UNKNOWN,
)
