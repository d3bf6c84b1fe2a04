package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.utils.LogVerbosity
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Nivel del registro en el escritorio. El detalle verbose se enciende desde el entorno
 * (`MCN_SOFTPHONE_VERBOSE_LOG=1` o `-Dmcn.softphone.verboseLog=true`) o desde el menú.
 *
 * El detalle verbose puede auto-expirar tras 24 h: la activación desde el menú escribe un marcador
 * con su instante; al arrancar, si el marcador expiró, pasa a registro mínimo. Los activados por
 * variable de entorno (`MCN_SOFTPHONE_VERBOSE_LOG=1`) no expiran.
 */
object DesktopLogging {

    private const val VERBOSE_PROPERTY = "mcn.softphone.verboseLog"
    private const val VERBOSE_ENV = "MCN_SOFTPHONE_VERBOSE_LOG"
    private const val VERBOSE_MARKER = "verbose-log"

    /** Aplica el nivel al arrancar: env/property manda siempre; el marcador del menú si no ha expirado. */
    @Synchronized
    fun applyVerbosity(supportDirectory: File) {
        val remainingMs = markerRemainingMs(supportDirectory)
        // The environment or property override keeps verbose on even without a valid marker.
        LogVerbosity.verbose = forcedVerbose() || remainingMs != null
        // El registro detallado no puede quedarse encendido para siempre aunque la app no se reinicie:
        // un temporizador único lo apaga al vencer las 24 h (setVerbose lo programa y lo revoca según corresponda).
        if (remainingMs != null) scheduleExpiry(supportDirectory, remainingMs)
    }

    /** ¿Hay un marcador de activación desde el menú todavía dentro de sus 24 h? */
    @Synchronized
    fun isVerboseByMarker(supportDirectory: File): Boolean =
        markerRemainingMs(supportDirectory) != null

    /** Activa/desactiva el registro detallado desde el menú y lo persiste para el próximo arranque. */
    @Synchronized
    fun setVerbose(supportDirectory: File, enabled: Boolean) {
        val marker = supportDirectory.resolve(VERBOSE_MARKER)
        // Cancelar el temporizador pendiente; re-programarlo si se vuelve a encender.
        pendingExpiry?.cancel(false)
        pendingExpiry = null
        if (enabled) {
            createOwnerOnly(marker)
            // Refreshes the timestamp even if the marker already existed, so re-enabling restarts
            // the full 24 h window.
            marker.setLastModified(System.currentTimeMillis())
            // 24 h en milisegundos.
            scheduleExpiry(supportDirectory, 86_400_000L)
        } else {
            marker.delete()
        }
        // Si hay override por entorno (`MCN_SOFTPHONE_VERBOSE_LOG` o `-Dmcn.softphone.verboseLog`),
        // manda sobre el toggle por menú: la expresión permanece `forcedVerbose() || enabled`.
        LogVerbosity.verbose = forcedVerbose() || enabled
        println("[Logs] registro detallado ${if (enabled) "encendido durante 24 h" else "apagado"}")
    }

    // Programador único para los vencimientos pendientes. Alcance de proceso.
    private val expiryTimer: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor { task ->
            Thread(task, "mcn-verbose-log-expiry").apply { isDaemon = true }
        }
    private var pendingExpiry: ScheduledFuture<*>? = null

    private fun scheduleExpiry(supportDirectory: File, delayMs: Long) {
        // Keeps at most one pending expiry; cancel(false) lets an expiry already running finish.
        pendingExpiry?.cancel(false)
        pendingExpiry = expiryTimer.schedule(
            { setVerbose(supportDirectory, false) }, delayMs, TimeUnit.MILLISECONDS,
        )
    }

    /**
     * The property matches "true" in any letter case; the variable matches only exactly "1".
     */
    private fun forcedVerbose(): Boolean =
        System.getProperty(VERBOSE_PROPERTY).equals("true", ignoreCase = true) ||
            System.getenv(VERBOSE_ENV) == "1"

    /** Tiempo restante efectivo del registro verbose por menú, o null si no está activo o ya expiró. */
    private fun markerRemainingMs(supportDirectory: File): Long? {
        val marker = supportDirectory.resolve(VERBOSE_MARKER)
        val remaining = verboseLogRemainingMs(marker.takeIf { it.isFile }?.lastModified(), System.currentTimeMillis())
        // Expired markers, or a marker that is not a regular file, are deleted, so each check also
        // cleans up.
        if (remaining == null && marker.exists()) marker.delete()
        return remaining
    }
}
