package com.norravan.softphone.kmp.infrastructure.workers

/**
 * Manejador de eventos de reinicio del sistema
 * Permite al SOFTPHONE reaccionar a eventos de boot / Autostart
 */
interface RebootHandler {
    /**
     * Implementations decide how the app is brought back once a session starts.
     */
    fun scheduleStartAfterReboot()
    fun cancelStartAfterReboot()
    fun handleRebootEvent()
}
