package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.kmp.infrastructure.CallNotificationData
import com.norravan.softphone.kmp.infrastructure.NotificationsManager
import com.norravan.softphone.kmp.platform.desktop.DesktopOs

/**
 * Aviso desktop de llamada entrante.
 *
 * Muestra una notificación del sistema por cada llamada que pasa a sonar y la retira en
 * cuanto esa llamada deja de sonar. Cuando entra una llamada nueva, además pide la
 * atención del usuario desde la barra de tareas.
 */
@Composable
fun IncomingCallAlerts(calls: List<SipCall>) {
    val manager = remember { NotificationsManager() }
    // Last card data per callId, kept across recompositions and changed only inside the effects.
    val notificadas = remember { mutableMapOf<String, CallNotificationData>() }

    // Llamadas que están sonando ahora, indexadas por su callId; se descartan las que
    // todavía no tienen callId.
    val sonando = calls
        .filter { it.state == SipCallStates.INCOMING_RECEIVED || it.state == SipCallStates.INCOMING_EARLY_MEDIA }
        .associateBy { it.callId.orEmpty() }
        .filterKeys { it.isNotEmpty() }
        .mapValues { (id, call) ->
            CallNotificationData(
                callId = id,
                remoteContactNameOrDisplayName = call.remoteDisplayName ?: call.remoteUsername.orEmpty(),
                // Hay otra llamada en curso (conectada o en pausa) distinta de esta.
                isCallWaiting = calls.any { other ->
                    other.callId != id &&
                        other.state in setOf(
                            SipCallStates.CONNECTED,
                            SipCallStates.STREAMS_RUNNING,
                            SipCallStates.PAUSED,
                            SipCallStates.PAUSING,
                            SipCallStates.RESUMING,
                        )
                },
            )
        }

    // Re-runs only when the ringing map differs by equality, not on every recomposition.
    LaunchedEffect(sonando) {
        // Retira las que ya no suenan.
        (notificadas.keys - sonando.keys).forEach { id ->
            manager.clearIncomingCallNotification(id)
            notificadas.remove(id)
        }

        // Computed before the loop, which adds every new id to notificadas; after the loop this
        // difference would always be empty.
        val nuevas = sonando.keys - notificadas.keys
        for ((id, data) in sonando) {
            val anterior = notificadas[id]
            // Reenviar solo si la tarjeta cambió. Una llamada nueva siempre difiere de
            // `null`, así que la primera de cada una se notifica.
            if (anterior != data) {
                // Stored even when the macOS branch below skips the reshow, so the same change is
                // not compared again on the next run.
                notificadas[id] = data
                // En macOS, si solo cambió `isCallWaiting`, la tarjeta ya mostrada se deja
                // como está.
                val soloCambioDeSonido =
                    anterior != null && (anterior.copy(isCallWaiting = data.isCallWaiting) == data)
                if (soloCambioDeSonido && DesktopOs.isMac()) continue
                // Si ya había una tarjeta para esta llamada, se retira antes de mostrar la nueva.
                if (anterior != null) {
                    // Removes the old card first so each call has at most one card shown.
                    manager.clearIncomingCallNotification(id)
                }
                manager.showIncomingCallNotification(data)
            }
        }

        // Solo se pide atención cuando entró alguna llamada nueva.
        if (nuevas.isNotEmpty()) {
            DesktopTaskbar.requestUserAttention()
        }
    }

    // Al salir de la composición se retiran todos los avisos pendientes.
    DisposableEffect(Unit) {
        onDispose {
            notificadas.keys.forEach { manager.clearIncomingCallNotification(it) }
            notificadas.clear()
        }
    }
}
