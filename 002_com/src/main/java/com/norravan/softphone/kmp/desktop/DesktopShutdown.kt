package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.model.sip.SipCallStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.sip.RemoveSipAccountsFromSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.StopSipCoreUseCase
import com.norravan.softphone.kmp.platform.SessionResources
import com.norravan.softphone.kmp.platform.desktop.SleepInhibitor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.koin.mp.KoinPlatform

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

/**
 * Cierre ordenado del proceso de escritorio.
 *
 * Camino:
 *  - todo cierre entra por [requestExit], que corre los pasos de [steps] en
 *    orden con un tope total de [TOTAL_TIMEOUT_MS];
 *  - si el cierre no termina a tiempo, un watchdog fuerza la salida del proceso.
 */
object DesktopShutdown {
    private const val TAG = "[Shutdown]"

    /** Tope total para todos los pasos del cierre. */
    private const val TOTAL_TIMEOUT_MS = 5_000L

    /** Margen extra sobre el tope total antes de que el watchdog fuerce la salida. */
    private const val WATCHDOG_GRACE_MS = 3_000L

    /**
     * Step caps add up to 7,000 ms (1,500 + 1,500 + 2,000 + 2,000), more than TOTAL_TIMEOUT_MS, so
     * later steps may get less than their own cap.
     */
    private const val HANG_UP_TIMEOUT_MS = 1_500L
    /**
     * This wait runs inside the hang-up step, so it shares that step's 1,500 ms.
     */
    private const val CALLS_GONE_WAIT_MS = 1_200L
    private const val CONFERENCE_TIMEOUT_MS = 1_500L
    private const val UNREGISTER_TIMEOUT_MS = 2_000L
    private const val ENGINE_TIMEOUT_MS = 2_000L

    /**
     * SupervisorJob keeps one failing child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val started = AtomicBoolean(false)
    private val systemReplies = CopyOnWriteArrayList<() -> Unit>()

    /** Salida normal de la app; nulo = `exitProcess` puro. */
    @Volatile
    private var exitApplication: (() -> Unit)? = null

    /**
     * En `true` si hubo un fallo fatal. En ese caso no se marca el apagado
     * "limpio", para conservar el rastro del cierre perdido.
     */
    @Volatile
    var fatalFailureObserved = false

    fun isShuttingDown(): Boolean = started.get()

    fun install(exitApplication: () -> Unit) {
        this.exitApplication = exitApplication
    }

    /**
     * Red de seguridad final: corre aunque la JVM muera por un camino que el
     * cierre ordenado no cubrió. Si el cierre ordenado no empezó y no hubo un
     * fatal, marca el apagado *limpio*; después apaga el inhibidor de suspensión del SO.
     */
    fun installSafetyNet() {
        Runtime.getRuntime().addShutdownHook(
            Thread(
                {
                    // If requestExit already ran, it has handled the clean mark (or skipped it
                    // after a fatal failure), so the hook does not mark it again.
                    if (!started.get() && !fatalFailureObserved) {
                        runCatching { markDesktopCleanExit() }
                    }
                    // Por las dudas: una app cerrada no debe seguir manteniendo despierto el SO.
                    SleepInhibitor.stop()
                },
                "mcn-shutdown-safety-net",
            ),
        )
        // En segundo plano: no bloquea el arranque.
        Thread({ SleepInhibitor.releaseLegacyOrphans() }, "mcn-inhibitor-orphans").apply {
            // Daemon, so releasing orphans never holds the process open.
            isDaemon = true
        }.start()
    }

    /**
     * Camino único para cerrar. Llamadas seguidas son seguras: el primero gana.
     * @param replyToSystem respuesta pendiente al sistema; al terminar el cierre
     * se invoca en lugar de salir de la app.
     */
    fun requestExit(replyToSystem: (() -> Unit)? = null) {
        replyToSystem?.let { systemReplies.add(it) }
        // Only the first call runs the shutdown. Later calls just add their reply above, so every
        // caller that passed one is answered when that first shutdown finishes.
        if (!started.compareAndSet(false, true)) return

        // Apagado limpio: se marca desde ya. Si hubo un fatal, no se marca,
        // para conservar el rastro del cierre perdido.
        if (!fatalFailureObserved) {
            // Marked before any step runs, so a hung step or the watchdog's forced exit still
            // leaves the clean mark.
            runCatching { markDesktopCleanExit() }
        }

        println("$TAG cierre ordenado")
        startWatchdog()

        scope.launch {
            val report = runShutdownSteps(steps(), TOTAL_TIMEOUT_MS, scope)
            println("$TAG hecho=${report.completed} fallos=${report.failed} sin tiempo=${report.skipped}")

            // Una app cerrada no debe seguir manteniendo despierto el SO.
            SleepInhibitor.stop()

            // Replies and exit run on the Swing event thread.
            SwingUtilities.invokeLater {
                val replies = systemReplies.toList()
                val exit = exitApplication
                when {
                    // El sistema espera respuesta: se le contesta.
                    replies.isNotEmpty() -> replies.forEach { reply -> runCatching { reply() } }
                    // Salida normal de la app.
                    exit != null -> exit()
                    // Sin salida instalada: se termina el proceso.
                    else -> exitProcess(0)
                }
            }
        }
    }

    /** Pasos del cierre, en orden, cada uno con su tope de tiempo. */
    internal fun steps(): List<ShutdownStep> = listOf(
        ShutdownStep("Llamadas", HANG_UP_TIMEOUT_MS) { hangUpAllCalls() },
        ShutdownStep("Conferencia", CONFERENCE_TIMEOUT_MS) { SessionResources.stop() },
        ShutdownStep("Registros SIP", UNREGISTER_TIMEOUT_MS) {
            // getOrThrow turns a failed Result into an exception, so the step sees the failure.
            KoinPlatform.getKoin().get<RemoveSipAccountsFromSipCoreUseCase>().invoke().getOrThrow()
        },
        ShutdownStep("Motor SIP, Matrix y bases", ENGINE_TIMEOUT_MS) {
            KoinPlatform.getKoin().get<StopSipCoreUseCase>().invoke()
        },
    )

    /**
     * Las llamadas que están sonando se *rechazan* y las demás se *cuelgan*;
     * después se espera un rato a que la lista de llamadas quede vacía.
     */
    private suspend fun hangUpAllCalls() {
        val sip = KoinPlatform.getKoin().get<SipManager>()
        val calls = sip.calls.value
        // With no calls, this skips both the hop to Main and the wait.
        if (calls.isEmpty()) return

        withContext(Dispatchers.Main) {
            calls.forEach { call ->
                val id = call.callId ?: return@forEach
                when (shutdownHangUpFor(call.state)) {
                    ShutdownHangUp.DECLINE -> sip.declineCall(id)
                    ShutdownHangUp.TERMINATE -> sip.terminateCall(id)
                }
            }
        }

        // Si la lista no se vacía a tiempo, el paso sigue igual.
        withTimeoutOrNull(CALLS_GONE_WAIT_MS) {
            // This waits for an emission with an empty list. On timeout it returns null and the
            // step ends normally.
            sip.calls.first { it.isEmpty() }
        }
    }

    private fun startWatchdog() {
        // The watchdog fires 8,000 ms after the request (5,000 + 3,000), giving the steps and the
        // Swing exit time to finish first.
        val total = TOTAL_TIMEOUT_MS + WATCHDOG_GRACE_MS
        Thread({
            try {
                Thread.sleep(total)
            } catch (_: InterruptedException) {
                return@Thread
            }
            println("$TAG el cierre no terminó a tiempo: salida forzada")
            exitProcess(0)
        }, "mcn-shutdown-watchdog").apply {
            // Daemon, so a sleeping watchdog never keeps the JVM alive after a normal exit.
            isDaemon = true
        }.start()
    }
}
