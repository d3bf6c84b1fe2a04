package com.norravan.softphone.core.safety

/**
 * Para qué sirve: decidir cuándo ofrecer el modo seguro a quien vuelve a abrir, a partir de
 * los arranques sin salida limpia que lleve a cuestas.
 */
internal object SafeStartPolicy {
    /** Arranques seguidos sin salida limpia antes de ofrecer el modo seguro. */
    const val THRESHOLD = 3

    /** Pasados estos milisegundos de vida cuento el arranque como sano y olvido los que le precedieron. */
    const val HEALTHY_AFTER_MS = 20_000L

    /**
     * Contabiliza una vuelta más. [pendingLaunches] es lo que dejó la anterior; si ya hubo
     * demasiadas y [safeModeActive] es falso, conviene ofrecer el modo seguro.
     */
    fun onLaunch(
        pendingLaunches: Int,
        safeModeActive: Boolean,
        threshold: Int = THRESHOLD,
    ): SafeStartDecision {
        // A negative stored count is treated as 0.
        val previous = pendingLaunches.coerceAtLeast(0)
        // Example: three earlier launches ended early, stored 3; this one sees 3 >= 3, offers, and
        // stores 4. With safe mode on it never offers but still counts.
        return SafeStartDecision(
            offerSafeMode = !safeModeActive && previous >= threshold,
            pendingLaunches = previous + 1,
        )
    }

    /** Lee el contador guardado. Cualquier cosa que no sea un entero cuenta como sin huella. */
    fun decodePending(text: String?): Int = text?.trim()?.toIntOrNull()?.coerceAtLeast(0) ?: 0
}
