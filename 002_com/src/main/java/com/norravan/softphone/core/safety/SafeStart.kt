package com.norravan.softphone.core.safety

import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Cableado del zapato de seguridad con la app real: detecta los arranques seguidos que acaban
 * antes de tiempo y, cuando se acumulan, ofrece el modo seguro. No decide nada por su cuenta:
 * la lógica de decisión vive en [SafeStartTracker], esto solo conecta con disco y UI.
 */
object SafeStart {
    private const val TAG = "[SafeStart]"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val _offer = MutableStateFlow(false)

    /** La UI recoge esto para ofrecer el modo seguro. */
    val offer: StateFlow<Boolean> = _offer.asStateFlow()

    @kotlin.concurrent.Volatile private var tracker: SafeStartTracker? = null

    @kotlin.concurrent.Volatile
    private var begun = false

    /**
     * Llamar al arrancar, pronto. [confirm] decide sobre la marcha; sin ella se deja marcado
     * el aviso para que la UI lo pinte. Si al cabo de 20 s sigo vivo, considero sano este
     * arranque y dejo el contador a cero.
     */
    fun begin(confirm: (() -> Boolean)?) {
        // Only the first call does anything, so the stored counter goes up once per process
        // however often begin is called.
        if (begun) return
        begun = true
        // With no storage there is no counting and no offer; only captureStartup still runs.
        SafetySwitches.storage?.let { storage ->
            val t = SafeStartTracker(storage).also { tracker = it }
            // This call has already written the incremented counter before the offer is decided.
            if (t.onLaunch(safeModeActive = SafetySwitches.state.value.safeMode)) {
                log.w(TAG) { "Varios arranques seguidos acabaron antes de 20 s: se ofrece el modo seguro" }
                if (confirm != null) {
                    // A confirm that throws counts as a refusal; either answer resets the counter
                    // through answer.
                    answer(runCatching { confirm() }.getOrDefault(false))
                } else {
                    _offer.value = true
                }
            }
            // Surviving 20 s counts this launch as healthy and writes 0; exiting earlier leaves
            // the incremented value stored.
            scope.launch {
                delay(SafeStartPolicy.HEALTHY_AFTER_MS)
                t.reset()
            }
        }

        // Toma el estado de arranque de los interruptores.
        SafetySwitches.captureStartup()
    }

    /** La respuesta a la oferta del modo seguro. */
    fun answer(accept: Boolean) {
        _offer.value = false
        // The counter is reset whether accepted or refused, so after a refusal three more early
        // exits are needed before the next offer.
        tracker?.reset()
        if (accept) {
            SafetySwitches.setSafeMode(true, reason = "arranque seguro")
        } else {
            log.i(TAG) { "Modo seguro rechazado" }
        }
    }

    /** Llamar en una salida limpia: olvido los arranques de antes. */
    fun markCleanExit() {
        tracker?.reset()
    }
}
