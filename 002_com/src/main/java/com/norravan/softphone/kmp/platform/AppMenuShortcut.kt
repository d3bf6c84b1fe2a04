package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.desktop.CallLinkConsent
import com.norravan.softphone.kmp.desktop.DesktopPreferences
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.platform.desktop.LinuxDesktopSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Acceso a la entrada del menú de aplicaciones de Linux.
 */
object AppMenuShortcut {

    /**
     * SupervisorJob keeps the scope usable after one launched job fails, so later remove or
     * restore calls still run. IO keeps the work off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Solo hay menú de aplicaciones a instalar en Linux dentro de un AppImage. */
    val isSupported: Boolean get() = LinuxDesktopSession.appImage != null

    /** Estado del lanzador instalado. */
    val isEnabled: StateFlow<Boolean> get() = LinuxDesktopSession.menuEntryEnabled

    /** Quita el acceso del menú. */
    fun remove() {
        if (!isSupported) return
        // Returns before removal finishes. Failures are only logged, never thrown to the caller.
        scope.launch {
            runCatching { LinuxDesktopSession.removeMenuEntry() }
                .onFailure { log.w(TAG) { "No se pudo quitar el acceso del menú: ${it.message}" } }
        }
    }

    /**
     * Reinstala el acceso del menú; la integración completa solo se aplica si se
     * aceptó el enlace de llamada.
     */
    fun restore() {
        if (!isSupported) return
        scope.launch {
            // Full integration only when consent is exactly ACCEPTED. Any other consent value
            // reinstalls the reduced entry.
            DesktopIntegration.restoreLinuxMenuEntry(
                callLinksEnabled = DesktopPreferences.callLinkConsent == CallLinkConsent.ACCEPTED,
            )
        }
    }

    private const val TAG = "[DesktopIntegration]"
}
