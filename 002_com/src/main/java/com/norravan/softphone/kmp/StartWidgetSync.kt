package com.norravan.softphone.kmp

import com.norravan.softphone.core.service.widget.WidgetDataSynchronizer

// Enciende la sincronización de datos al widget; un fallo al iniciarla solo se registra.
class StartWidgetSync(
    private val widgetSynchronizer: WidgetDataSynchronizer,
) {
    operator fun invoke() {
        try {
            // A failed start only logs, leaving syncing off without stopping the caller.
            widgetSynchronizer.startSyncing()
        } catch (e: Exception) {
            println("Widget sync initialization failed: ${e.message}")
        }
    }
}
