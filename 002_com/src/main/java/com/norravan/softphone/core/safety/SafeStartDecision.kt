package com.norravan.softphone.core.safety

/**
 * Para qué sirve: la decisión de una vuelta más del zapato de seguridad.
 *
 * `pendingLaunches` se graba siempre: sube en cada arranque y vuelve a cero tras 20 s de vida
 * o en una salida limpia, así que solo se acumula con cierres tempranos.
 */
internal data class SafeStartDecision(
    /** Conviene ofrecer el modo seguro al volver a abrir. */
    val offerSafeMode: Boolean,
    /** Arranques seguidos sin salida limpia, contando este. */
    val pendingLaunches: Int,
)
