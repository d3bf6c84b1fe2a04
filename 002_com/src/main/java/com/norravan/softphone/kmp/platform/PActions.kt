package com.norravan.softphone.kmp.platform

/** Acciones de plataforma: detener servicios, borrado/reinicio, salida y apertura
 *  de la app MyMcn. */
interface PActions {
    suspend fun stopAllServices()
    suspend fun clearAppData()
    suspend fun restartApp()
    suspend fun exitApp()
    fun openMyMcnApp(): Boolean

    /** Cierre global: ejecuta [cleanup] y luego sale de la app. */
    suspend fun quit(cleanup: suspend () -> Unit) {
        // exitApp runs only after cleanup returns. If cleanup throws, the app does not exit.
        cleanup()
        exitApp()
    }
}
