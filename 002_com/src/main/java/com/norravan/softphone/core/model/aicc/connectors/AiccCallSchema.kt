package com.norravan.softphone.core.model.aicc.connectors

/** Schema de llamada. */
data class AiccCallSchema(
    val vpbxId: String,
    val ivrSchemaId: String,
    val name: String = "",
    val transcription: AiccCallTranscription = AiccCallTranscription.BOTH,
    /** Indica si el schema ya no existe. */
    val missing: Boolean = false,
    /** Momento de la última comprobación, si la hubo. */
    val checkedAt: String? = null,
    val numbers: List<AiccCallSchemaNumber> = emptyList(),
)
