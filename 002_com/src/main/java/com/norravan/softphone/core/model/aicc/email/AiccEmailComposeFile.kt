package com.norravan.softphone.core.model.aicc.email

import kotlinx.serialization.Serializable

/**
 * A compose attachment file: its [fileId] plus display metadata.
 */
@Serializable
data class AiccEmailComposeFile(
    val fileId: String,
    val fileName: String = "",
    val size: Long = 0,
)
