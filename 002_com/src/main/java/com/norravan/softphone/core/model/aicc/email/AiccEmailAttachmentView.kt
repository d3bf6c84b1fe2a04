package com.norravan.softphone.core.model.aicc.email

import kotlinx.serialization.Serializable

/** Attachment metadata. */
@Serializable
data class AiccEmailAttachmentView(
    val id: String,
    val fileName: String = "",
    val mimeType: String = "",
    val size: Long = 0,
    val contentId: String? = null,
    val inline: Boolean = false,
)
