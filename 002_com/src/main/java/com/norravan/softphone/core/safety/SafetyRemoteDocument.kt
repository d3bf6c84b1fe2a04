package com.norravan.softphone.core.safety

/** Para qué sirve: un documento remoto de "interruptores de seguridad", ya leído. */
data class SafetyRemoteDocument(
    /** A quién está dirigido el archivo. */
    val brand: String,
    /** El canal publicado, como venga. */
    val channel: String,
    /** La fecha de publicación en texto, como venga, para leerla sin convertirla. */
    val publishedAt: String,
    /** Lo mismo pero en segundos. */
    val publishedAtEpochSeconds: Long,
    /** Los interruptores con valor propio en el documento. */
    val values: Map<SafetySwitch, Boolean>,
)
