package com.norravan.softphone.core.model.aicc.connectors

/** The header and message sizes of the preview. */
data class AiccPreviewSizes(
    val header: Int,
    val message: Int,
)
