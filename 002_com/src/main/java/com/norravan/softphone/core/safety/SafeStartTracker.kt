package com.norravan.softphone.core.safety

import com.norravan.softphone.core.utils.log

/** Cruza las rutas ([storage] vía [SafetySwitches.storage]) con la lógica pura de [SafeStartPolicy]. */
class SafeStartTracker(
    private val storage: SafetySwitchStorage,
    private val threshold: Int = SafeStartPolicy.THRESHOLD,
) {
    private companion object {
        const val TAG = "[SafeStart]"
        const val ENTRY = "launches"
    }

    /** Anota este arranque y da la vuelta; con `true` la app debiera ofrecer el modo seguro. */
    fun onLaunch(safeModeActive: Boolean): Boolean {
        // An unreadable entry or non-integer text counts as 0, so bad storage never causes an
        // offer.
        val pending = SafeStartPolicy.decodePending(
            runCatching { storage.read(ENTRY) }.getOrNull(),
        )
        val decision = SafeStartPolicy.onLaunch(pending, safeModeActive, threshold)
        // The increment is stored before returning, so a crash right after still counts this
        // launch.
        write(decision.pendingLaunches.toString())
        return decision.offerSafeMode
    }

    /** Salida limpia: esta vuelta sí funcionó y no debe contar a favor del modo seguro. */
    fun reset() = write("0")

    /**
     * Write failures are only logged, never thrown, so startup and exit keep going.
     */
    private fun write(value: String) {
        runCatching { storage.write(ENTRY, value) }
            .onFailure { log.w(TAG) { "No se pudo guardar el contador de arranques: ${it.message}" } }
    }
}
