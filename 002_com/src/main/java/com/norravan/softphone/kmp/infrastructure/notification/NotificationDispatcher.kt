package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.BurstSummary
import com.norravan.softphone.core.model.notification.BurstVerdict
import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.NotificationBurstLimiter
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationDecision
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Cola de notificaciones de escritorio: un único consumidor secuencial con rate-limit entre toasts.
 *
 * **Estrategia Burst → Group → Summary** para las notificaciones gateadas; las llamadas entrantes
 * (o con el burst-limit apagado) la bypassean, salvo el rate-limit y el gate.
 */
class NotificationDispatcher(
    private val notifier: PlatformNotifier,
    private val rateLimitMs: Long = 800,
    /**
     * Gate por notificación, evaluado justo antes de mostrar. Provider que puede devolver `null`;
     * `null` ⇒ se emite tal cual.
     */
    private val gate: () -> DesktopNotificationGate? = { null },
    /** Textos localizados. `null` ⇒ fallback genérico. */
    private val texts: NotificationTexts? = null,
    /** Tono in-app. Default vacío para tests. */
    private val playMessageSound: () -> Unit = {},
    /** Reloj del burst-limit. */
    private val clock: () -> Long = ::currentTimeMillis,
    /** Acción del toast de overflow. `null` ⇒ el toast no navega a nada. */
    private val overflowActionUri: String? = null,
    /** Safety switch del pipeline de burst-limit. */
    private val burstLimitEnabled: () -> Boolean = { SafetySwitches.isEnabled(SafetySwitch.NOTIFICATION_BURST_LIMIT) },
    burstWindowMs: Long = 10_000,
) {
    // SupervisorJob keeps a failing flush timer from cancelling the worker.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal sealed interface Command {
        data class Show(val notification: DesktopNotification) : Command
        data class Clear(val key: String) : Command
        data object ClearAll : Command
        data object Flush : Command
    }

    internal val channel = Channel<Command>(Channel.UNLIMITED)
    private val started = AtomicBoolean(false)
    private var ultimoShowMs = 0L

    // ── Estado del consumidor secuencial (solo lo toca el worker) ──
    private val bursts = NotificationBurstLimiter<DesktopNotification>(burstWindowMs)
    // This maps a notification key to its conversation so that clear(key) can forget that burst.
    private val conversationByKey = HashMap<String, String>()
    private var flushJob: Job? = null
    // Se espera UNA sola vez a que el gate esté listo antes de la primera notificación gateada.
    private var gateReady = false

    fun dispatch(notification: DesktopNotification) = send(Command.Show(notification))

    fun clear(key: String) = send(Command.Clear(key))

    fun clearAll() = send(Command.ClearAll)

    private fun send(command: Command) {
        startIfNeeded()
        // The channel is unbounded, so trySend does not fail for capacity. After shutdown() closes
        // it, commands are dropped silently.
        channel.trySend(command)
    }

    private fun startIfNeeded() {
        // compareAndSet ensures that only one worker coroutine is ever launched, even with
        // concurrent callers.
        if (!started.compareAndSet(false, true)) return
        scope.launch {
            for (cmd in channel) {
                try {
                    when (cmd) {
                        is Command.Show -> handleShow(cmd.notification)
                        is Command.Clear -> {
                            conversationByKey.remove(cmd.key)?.let(bursts::forget)
                            notifier.clear(cmd.key)
                        }
                        Command.ClearAll -> {
                            // Several keys can map to the same conversation, so the set forgets
                            // each burst once.
                            conversationByKey.values.toSet().forEach(bursts::forget)
                            conversationByKey.clear()
                            notifier.clearAll()
                        }
                        Command.Flush -> flushBursts()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    println("❌ Notification error: ${e.message}")
                }
            }
        }
    }

    // ── Entrada por comando (consumidor secuencial) ───────────────────────────

    private suspend fun handleShow(notification: DesktopNotification) {
        // Solo se gatea una notificación con categoría. Sin gate ⇒ se emite tal cual.
        val policy = if (notification.category != null) gate() else null
        // Without a gate this returns before gateReady is set, so the wait still happens on the
        // first gated notification.
        if (policy == null) {
            // Sin categoría o sin gate: se muestra con sonido, sin burst-limit.
            present(notification, sound = true)
            return
        }
        // Una sola vez por vida del dispatcher: espera a que el gate esté listo antes de evaluar.
        if (!gateReady) { policy.awaitReady(); gateReady = true }
        // Evaluar a nivel notificación: acá hay título/mensaje.
        val decision = policy.evaluate(notification)
        // Non-Show decisions are dropped here without any recordSuppressed call.
        if (decision !is NotificationDecision.Show) return
        val show = shape(notification, decision)
        if (notification.category == NotificationCategory.INCOMING_CALL || !burstLimitEnabled()) {
            // Bypass total (llamadas entrantes / burst-limit apagado): inmediato, sin burst.
            present(show, decision.sound, policy)
            return
        }
        // Antes de contar, se vacían los bursts ya vencidos.
        flushBursts()
        val settings = policy.burstSettings()
        val conversation = conversationOf(notification)
        val verdict = bursts.offer(conversation, notification, clock(), settings.group, settings.perMinuteLimit)
        when (verdict) {
            BurstVerdict.SHOW -> present(show, decision.sound, policy)
            BurstVerdict.GROUPED -> policy.recordSuppressed(notification, ChatNotificationDropReason.BURST_GROUPED)
            BurstVerdict.LIMITED -> policy.recordSuppressed(notification, ChatNotificationDropReason.RATE_LIMITED)
        }
        // LIMITED notifications are not mapped, so clearing their key does not forget the
        // conversation's burst.
        if (conversation != null && verdict != BurstVerdict.LIMITED) {
            notification.key?.let { conversationByKey[it] = conversation }
        }
        scheduleFlush()
    }

    /** Aplica el veredicto: silencia si no hay sonido y, sin texto, reemplaza el mensaje por uno genérico. */
    private suspend fun shape(notification: DesktopNotification, decision: NotificationDecision.Show): DesktopNotification {
        val quiet = if (decision.sound) notification else notification.copy(silent = true)
        return if (decision.showText) quiet else quiet.copy(message = texts?.hiddenMessage() ?: "")
    }

    /** Conversación del burst: conversationKey, si no roomId, si no key; en blanco ⇒ `null`. */
    private fun conversationOf(notification: DesktopNotification): String? =
        (notification.conversationKey ?: notification.roomId ?: notification.key)?.takeIf { it.isNotBlank() }

    private suspend fun flushBursts() {
        val policy = gate()
        // Without a gate, a perMinuteLimit of 0 is passed to drainDue.
        val perMinuteLimit = policy?.burstSettings()?.perMinuteLimit ?: 0
        bursts.drainDue(clock(), perMinuteLimit).forEach { presentSummary(it, policy) }
        scheduleFlush()
    }

    private suspend fun presentSummary(summary: BurstSummary<DesktopNotification>, policy: DesktopNotificationGate?) {
        // Re-verifica el gate con el MENSAJE MÁS RECIENTE del grupo: su preview es el que mostramos.
        val latest = summary.latest
        // With no latest message or no gate, a fixed Show verdict is used instead of evaluating.
        val decision = if (latest != null && policy != null) policy.evaluate(latest) else NotificationDecision.Show(false, true)
        if (decision !is NotificationDecision.Show) return
        // A conversation summary without a latest message, or an overflow with count 0, shows
        // nothing.
        when {
            summary.conversationKey != null && latest != null -> {
                // Agrupado: el mensaje más reciente, silencioso, con la conversación y el contador.
                val more = texts?.groupedMore(summary.count) ?: "+${summary.count}"
                // The name is joined with the counter. For example, "Equipo" with count 3 and no
                // texts gives "Equipo · +3". A blank name gives just "+3".
                val who = listOfNotNull(latest.conversationName?.takeIf { it.isNotBlank() }, more).joinToString(" · ")
                val shaped = shape(latest, decision)
                val replacing = shaped.copy(
                    silent = true,
                    conversationName = who,
                    appSound = false,
                )
                present(replacing, sound = false, policy = policy)
            }
            summary.conversationKey == null && summary.count > 0 -> {
                // Sin conversación: un único toast de overflow "+N" con la acción configurada.
                val title = texts?.overflowTitle() ?: ""
                val queue = DesktopNotification(
                    title = title,
                    message = texts?.overflowMessage(summary.count) ?: "+${summary.count}",
                    defaultActionUri = overflowActionUri,
                    key = OVERFLOW_KEY,
                    silent = true,
                )
                // The policy is null here, so the overflow toast is not recorded as shown.
                present(queue, sound = false, policy = null)
            }
        }
    }

    /** Agenda el próximo flush para cuando venza el siguiente burst pendiente. */
    private fun scheduleFlush() {
        val due = bursts.nextDueAtMillis()
        // Only one flush timer is kept: each reschedule cancels the previous one and aims at the
        // earliest pending burst.
        flushJob?.cancel()
        if (due == null) return
        // A due time already in the past is clamped to 0, so the flush is queued right away
        // instead of being passed a negative delay.
        val delayMs = (due - clock()).coerceAtLeast(0)
        flushJob = scope.launch {
            delay(delayMs)
            // The flush goes through the channel instead of running here, so burst state is only
            // ever touched by the sequential worker.
            channel.trySend(Command.Flush)
        }
    }

    private suspend fun present(
        notification: DesktopNotification,
        sound: Boolean,
        policy: DesktopNotificationGate? = null,
    ) {
        // This uses currentTimeMillis, not the injected clock, so the rate limit does not follow a
        // test clock.
        val now = currentTimeMillis()
        val elapsed = now - ultimoShowMs
        // ultimoShowMs of 0 means nothing has been shown yet. With rateLimitMs 800 and the last
        // toast 300 ms ago, this waits 500 ms.
        if (ultimoShowMs > 0 && elapsed < rateLimitMs) delay(rateLimitMs - elapsed)

        if (sound && notification.appSound) {
            // Tono in-app, gateado por el MISMO `sound` del veredicto. Error tragado: el tono
            // NUNCA tira abajo la notificación.
            runCatching { playMessageSound() }
        }
        notifier.show(notification)
        // Stamped after show() returns, so the gap is measured from the last toast actually
        // displayed.
        ultimoShowMs = currentTimeMillis() // tras mostrar, no antes del delay
        policy?.recordShown(notification)
    }

    fun shutdown() {
        // Closing the channel first ends the worker's loop. Cancelling the scope then stops it and
        // any pending flush timer.
        channel.close()
        scope.cancel()
    }

    private companion object {
        /** Key fija del toast de overflow. */
        const val OVERFLOW_KEY = "notifications:overflow"
    }
}
