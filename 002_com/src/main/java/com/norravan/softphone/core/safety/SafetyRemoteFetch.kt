package com.norravan.softphone.core.safety

/** Resultado del fetch crudo, ya clasificado. */
sealed interface SafetyRemoteFetch {
    /**
     * Carries the unparsed text; schema, brand, channel and date checks live in
     * parseSafetyRemoteDocument.
     */
    data class Verified(val text: String) : SafetyRemoteFetch

    /** No hay nada publicado todavía. */
    data object NotPublished : SafetyRemoteFetch

    /** No se pudo llegar ni leer. */
    data class Unavailable(val reason: String) : SafetyRemoteFetch

    /** Respondió, pero no es un documento publicado que se pueda aceptar. */
    data class Rejected(val reason: String) : SafetyRemoteFetch

    /** No hay URL configurada. */
    data object NotConfigured : SafetyRemoteFetch
}
