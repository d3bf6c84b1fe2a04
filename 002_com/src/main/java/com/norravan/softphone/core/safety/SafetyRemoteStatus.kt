package com.norravan.softphone.core.safety

/**
 * Estado de la consulta remota: si está configurada, si hay un chequeo en curso y cómo
 * terminó el último intento.
 */
data class SafetyRemoteStatus(
    val configured: Boolean,
    val checking: Boolean = false,
    val lastOutcome: SafetyRemoteOutcome? = null,
    val lastAttemptAtEpochMs: Long? = null,
)
