package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An uploaded icon file. */
@Serializable
data class AiccUploadedIcon(
    @SerialName("fileId") val fileId: String,
    @SerialName("contentType") val contentType: String = "",
    @SerialName("size") val size: Long = 0,
)
