/*
 * Reports and toggles verbose logging through DesktopLogging, using a support directory looked up
 * fresh on each access, and opens that directory on a daemon thread. The opener tries the AWT
 * Desktop OPEN action first and falls back to xdg-open only on Linux.
 */
package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.kmp.platform.LogDiagnostics
import com.norravan.softphone.kmp.platform.desktop.DesktopOs

/** Diagnóstico de la app en desktop: nivel de detalle del registro y carpeta de soporte. */
class DesktopLogDiagnostics : LogDiagnostics {

    private val supportDirectory: java.io.File
        get() = DesktopAppDataStorage.supportDirectory()

    override val verboseEnabled: Boolean
        get() = DesktopLogging.isVerboseByMarker(supportDirectory)

    override fun setVerbose(enabled: Boolean) {
        DesktopLogging.setVerbose(supportDirectory, enabled)
    }

    override fun openLogFolder() {
        // Read once here so the background thread works on a single resolved path.
        val dir = supportDirectory
        // Fire-and-forget: errores en hilo de fondo, no se devuelven al caller.
        Thread({ openFolder(dir) }, "mcn-open-log-folder").apply { isDaemon = true }.start()
    }

    private fun openFolder(dir: java.io.File) {
        // Any exception, such as a missing directory, becomes false through getOrDefault, which
        // lets the Linux fallback run.
        val opened = runCatching {
            if (java.awt.Desktop.isDesktopSupported()) {
                val desktop = java.awt.Desktop.getDesktop()
                if (desktop.isSupported(java.awt.Desktop.Action.OPEN)) {
                    desktop.open(dir)
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }.getOrDefault(false)
        if (!opened && DesktopOs.isLinux()) {
            // Only a failure to start the process is logged, and xdg-open's exit status is not
            // checked.
            runCatching { ProcessBuilder("xdg-open", dir.absolutePath).start() }
                .onFailure { e ->
                    println("[Logs] no se pudo abrir ${dir.absolutePath}: ${e.message}")
                }
        }
    }
}
