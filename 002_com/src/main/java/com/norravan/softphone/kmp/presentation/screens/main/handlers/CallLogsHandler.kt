package com.norravan.softphone.kmp.presentation.screens.main.handlers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Handler para el registro de logs de llamadas.
 * Refresca los logs cuando la aplicación vuelve al foreground.
 */
@Composable
internal fun CallLogsHandler(
    getLogsEvent: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Siempre invoca la última lambda recibida sin reiniciar el efecto
    val currentGetLogsEvent by rememberUpdatedState(getLogsEvent)

    // Keyed on the owner, so if the owner changes, the observer is removed from the old lifecycle
    // before it is added to the new one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Refrescar logs cuando vuelve al foreground
                println("📞 [CallLogsHandler] ON_RESUME - Refrescando logs")
                currentGetLogsEvent()
            }
        }

        // Adding the observer while the owner is already resumed delivers ON_RESUME at once, so
        // logs are also fetched on first composition.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            println("📞 [CallLogsHandler] onDispose - Removiendo observer")
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
