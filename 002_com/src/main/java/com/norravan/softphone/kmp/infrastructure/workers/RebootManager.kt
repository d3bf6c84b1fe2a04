package com.norravan.softphone.kmp.infrastructure.workers

import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import com.norravan.softphone.kmp.platform.desktop.DesktopAutostart

/**
 * Gestor de reinicios del SOFTPHONE
 * Programa el inicio post-reinicio mediante el autoarranque de escritorio.
 */
class RebootManager {

    /**
     * Programa el inicio automático de la app al arrancar la sesión
     */
    fun scheduleStartAfterReboot() {
        // Scheduling only turns on desktop autostart, so the app starts with the next session
        // rather than at a chosen time.
        DesktopAutostart.enable()
    }

    /**
     * Cancela el inicio automático de la app al arrancar la sesión
     */
    fun cancelStartAfterReboot() {
        DesktopAutostart.disable()
    }

    /**
     * Comprueba si la app está en primer plano (ventana con foco).
     */
    fun isAppInForeground(): Boolean = AppWindowFocus.focused.value

    /**
     * Inicia el servicio de registro. No hace nada en esta plataforma.
     */
    fun startRegistrationService() {
    }
}
