package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.model.sip.SipCallStates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Ejecuta los pasos del apagado en orden bajo el presupuesto de [totalTimeoutMs]:
 * cada paso recibe como tope el mínimo entre su [ShutdownStep.timeoutMs] y el
 * tiempo restante del total. Cada paso corre como corrutina hija async; si no
 * termina dentro del tope se CANCELA y se registra como fallido. Un paso que
 * falla no cancela a los demás. Los pasos a los que no se llega antes de agotar
 * el total se registran como omitidos.
 *
 * @param steps pasos del apagado, en orden.
 * @param totalTimeoutMs presupuesto total de la ventana de apagado.
 * @param scope alcance que posee las corrutinas por paso.
 * @param now reloj de pared usado para el presupuesto.
 * @return reporte de completados, fallidos y omitidos.
 */
internal suspend fun runShutdownSteps(
    steps: List<ShutdownStep>,
    totalTimeoutMs: Long,
    scope: CoroutineScope,
    now: () -> Long = System::currentTimeMillis,
): ShutdownReport {
    // The deadline is fixed once, before the loop, so time used by earlier steps shrinks later
    // budgets. With a 5000 ms total, if the first step takes 3000 ms, a second step with timeoutMs
    // 4000 gets only 2000 ms.
    val deadline = now() + totalTimeoutMs
    val completed = mutableListOf<String>()
    val failed = mutableListOf<String>()
    val skipped = mutableListOf<String>()
    for (step in steps) {
        val remaining = deadline - now()
        // Once the total is spent, every remaining step is reported as skipped and never started.
        if (remaining <= 0L) {
            skipped.add(step.name)
            continue
        }
        // runCatching turns an exception from the action into a Result. It is then reported as
        // failed instead of failing the async job and its scope.
        val job = scope.async { runCatching { step.action() } }
        val budget = minOf(step.timeoutMs, remaining)
        val outcome = withTimeoutOrNull(budget) { job.await() }
        when {
            outcome == null -> {
                // withTimeoutOrNull only stops the waiting. The job runs in scope, so it is
                // cancelled here explicitly.
                job.cancel()
                failed.add("${step.name}: tiempo agotado")
            }
            outcome.isFailure -> {
                // If the exception has no message, the entry ends in "null".
                failed.add("${step.name}: ${outcome.exceptionOrNull()?.message}")
            }
            else -> completed.add(step.name)
        }
    }
    return ShutdownReport(completed, failed, skipped)
}

/**
 * Mapeo puro estado de la llamada → acción de Colgar del apagado: una entrante
 * sin responder se rechaza ([ShutdownHangUp.DECLINE]); el resto se cuelga
 * ([ShutdownHangUp.TERMINATE]).
 *
 * @param state estado de la llamada.
 * @return acción de Colgar aplicable.
 */
internal fun shutdownHangUpFor(state: SipCallStates): ShutdownHangUp = when (state) {
    SipCallStates.INCOMING_RECEIVED,
    SipCallStates.INCOMING_EARLY_MEDIA,
    -> ShutdownHangUp.DECLINE
    else -> ShutdownHangUp.TERMINATE
}
