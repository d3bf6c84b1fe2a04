/*
 * Serializable call settings in which every field has a default, so absent keys decode to a PHONE
 * kind, an empty number and null extras; schemas use their own serializer.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccCallSettings(
    @SerialName("kind")
    val kind: AiccCallKind = AiccCallKind.PHONE,
    @SerialName("number")
    val number: String = "",
    @SerialName("transcription")
    val transcription: AiccCallTranscription? = null,
    @SerialName("vpbx")
    val vpbx: AiccVpbxSnapshot? = null,
    @Serializable(with = AiccCallSchemasSerializer::class)
    @SerialName("schemas")
    val schemas: List<AiccCallSchema>? = null,
)
