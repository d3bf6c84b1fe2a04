package com.norravan.softphone.core_data.aicc.email

import kotlinx.serialization.Serializable

/** A stored attachment, referenced by its URI. */
@Serializable
data class AiccStoredAttachmentDto(val uri: String)
