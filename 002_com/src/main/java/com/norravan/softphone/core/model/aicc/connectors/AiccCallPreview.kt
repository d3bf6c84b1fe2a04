package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Preview projection of a call connection: status, kind, number, transcription config and the
 * optional vPBX snapshot.
 */
@Serializable
data class AiccCallPreview(
    @SerialName("status")
    val status: AiccCallPreviewStatus = AiccCallPreviewStatus.UNKNOWN,
    @SerialName("kind")
    val kind: AiccCallKind = AiccCallKind.PHONE,
    @SerialName("number")
    val number: String = "",
    @SerialName("transcription")
    val transcription: AiccCallTranscription = AiccCallTranscription.BOTH,
    @SerialName("vpbx")
    val vpbx: AiccVpbxSnapshot? = null,
)
