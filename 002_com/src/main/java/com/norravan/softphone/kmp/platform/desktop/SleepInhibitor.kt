package com.norravan.softphone.kmp.platform.desktop

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.utils.log

/**
 * Impide que Linux/Windows/macOS entren en suspensión/reposo mientras el
 * inhibidor está activo (por defecto, durante una llamada VoIP).
 *
 * - **Windows**: lanza un proceso `powershell` oculto (`-WindowStyle Hidden`)
 *   que llama a `SetThreadExecutionState` y lo repite cada 30s hasta que la
 *   app termina.
 * - **macOS**: `caffeinate -di -w <pid>`.
 * - **Linux**: `systemd-inhibit --what=sleep:idle --mode=block`, que mantiene
 *   el bloqueo mientras el proceso de la app siga vivo.
 *
 * Es un **best-effort**: si el inhibidor no se puede lanzar, la app sigue
 * andando igual, solo que sin el bloqueo de reposo.
 */
@StabilityInferred(parameters = 0)
object SleepInhibitor {

    private const val TAG = "[SleepInhibitor]"

    // Identificador que systemd-inhibit muestra como responsable del bloqueo.
    private const val WHO = "TorbeTo"
    private const val PARENT_POLL_SECONDS = 5

    // Inhibidor activo, si hay alguno.
    private var process: Process? = null
    private val lock = Any()

    /**
     * Empezar a inhibir la suspensión.
     * Si ya hay un inhibidor vivo, no hace nada.
     */
    fun start(reason: String = "Active VoIP call"): Unit = synchronized(lock) {
        // A finished inhibitor does not count, so calling start() after it has exited launches a
        // new one.
        if (process?.isAlive == true) return
        // The app PID is passed to every inhibitor so it ends on its own when the app dies, even
        // if stop() is never called.
        val appPid = ProcessHandle.current().pid()
        process = try {
            when {
                DesktopOs.isWindows() -> startWindows(appPid)
                DesktopOs.isMac() -> ProcessBuilder(macInhibitorCommand(appPid))
                    .redirectErrorStream(true).start()
                DesktopOs.isLinux() -> startLinux(reason, appPid)
                else -> null // otros SO: sin inhibidor
            }
        } catch (e: Exception) {
            // best-effort: si no arranca, se sigue sin inhibidor
            log.e(TAG) { "No se pudo iniciar el inhibidor de suspensión: ${e.message}" }
            null
        }
        if (process != null) log.i(TAG) { "Inhibidor de suspensión ACTIVO ($reason)" }
    }

    /** Descartar la inhibición. Idempotente; tolera que ya no haya proceso. */
    fun stop(): Unit = synchronized(lock) {
        val p = process ?: return
        // The field is cleared before destroying, so even if destruction fails the state reads as
        // stopped and the next start() launches again.
        process = null
        runCatching {
            // Primero los descendientes (p. ej. el `/bin/sh` bajo systemd-inhibit),
            // después el proceso mismo.
            p.descendants().forEach { it.destroy() }
            p.destroy()
            // destroy() only requests termination, and isAlive is checked right away without
            // waiting, so a slow exit still gets forced.
            if (p.isAlive) p.destroyForcibly()
        }
        log.i(TAG) { "Inhibidor de suspensión liberado" }
    }

    private fun startWindows(appPid: Long): Process = ProcessBuilder(
        listOf(
            "powershell", "-NoProfile", "-NonInteractive", "-WindowStyle", "Hidden", "-Command",
            windowsInhibitorScript(appPid),
        ),
    ).redirectErrorStream(true).start()

    /**
     * A missing systemd-inhibit is logged as a warning here and gives null, so start() treats it
     * as having no inhibitor rather than as an error.
     */
    private fun startLinux(reason: String, appPid: Long): Process? = try {
        ProcessBuilder(linuxInhibitorCommand(reason, appPid)).redirectErrorStream(true).start()
    } catch (e: Exception) {
        log.w(TAG) { "systemd-inhibit no disponible: ${e.message}" }
        null
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Limpieza de huérfanos de sesiones anteriores
    // ─────────────────────────────────────────────────────────────────────────────

    /**
     * Busca inhibidores de versiones viejas (`systemd-inhibit ... --who=TorbeTo
     * ... sleep infinity`) que quedaron huérfanos, reparentados a PID 1 o a un
     * systemd, y los libera junto con sus descendientes. Solo en Linux.
     */
    fun releaseLegacyOrphans() {
        if (!DesktopOs.isLinux()) return
        // Listing or inspecting processes can fail, and this cleanup must never throw.
        runCatching {
            ProcessHandle.allProcesses()
                .filter(::isLegacyOrphan)
                .forEach(::releaseOrphan)
        }
    }

    private fun isLegacyOrphan(handle: ProcessHandle): Boolean {
        val parent = handle.parent().orElse(null)
        return isLegacyOrphanInhibitor(
            commandLine = handle.info().commandLine().orElse(""),
            parentPid = parent?.pid(),
            parentCommand = parent?.info()?.command()?.orElse(null),
        )
    }

    private fun releaseOrphan(handle: ProcessHandle) {
        handle.descendants().forEach { it.destroy() }
        handle.destroy()
        log.i(TAG) { "Inhibidor huérfano de una sesión anterior liberado (pid ${handle.pid()})" }
    }

    /**
     * -ErrorAction Stop ends the script at once if the PID no longer exists. WaitForExit returns
     * false after 30000 ms, so the state is re-applied every 30 s until the app exits.
     */
    internal fun windowsInhibitorScript(appPid: Long): String =
        "\$app = Get-Process -Id $appPid -ErrorAction Stop; " +
            "Add-Type -Name PwrKmp -Namespace Win32 -MemberDefinition " +
            "'[DllImport(\"kernel32.dll\")] public static extern uint SetThreadExecutionState(uint esFlags);'; " +
            // 2147483651 = ES_CONTINUOUS | ES_DISPLAY_REQUIRED | ES_SYSTEM_REQUIRED
            "[Win32.PwrKmp]::SetThreadExecutionState(2147483651) | Out-Null; " +
            "while (-not \$app.WaitForExit(30000)) { " +
            "[Win32.PwrKmp]::SetThreadExecutionState(2147483651) | Out-Null }"

    internal fun macInhibitorCommand(appPid: Long): List<String> =
        listOf("caffeinate", "-di", "-w", appPid.toString())

    /**
     * The lock lives as long as the sh loop does, so it is released at most about 5 s after the
     * app exits. Only the numeric PID is put into the shell text, and reason is passed as its own
     * argument.
     */
    internal fun linuxInhibitorCommand(reason: String, appPid: Long): List<String> = listOf(
        "systemd-inhibit",
        "--what=sleep:idle",
        "--who=$WHO",
        "--why=$reason",
        "--mode=block",
        "/bin/sh",
        "-c",
        "while kill -0 $appPid 2>/dev/null; do sleep $PARENT_POLL_SECONDS; done",
    )

    /**
     * Regla estricta que identifica un inhibidor viejo huérfano.
     * Puro (sin I/O).
     */
    internal fun isLegacyOrphanInhibitor(
        commandLine: String,
        parentPid: Long?,
        parentCommand: String?,
    ): Boolean {
        // Current inhibitors end in the sh loop, not " sleep infinity", so they never match.
        // Example: "... --who=TorbeTo ... sleep infinity" under PID 1 gives true, and under
        // PID 4321 running /usr/bin/bash gives false.
        val isLegacyCommand =
            commandLine.contains("systemd-inhibit ") &&
                commandLine.contains("--who=$WHO") &&
                commandLine.endsWith(" sleep infinity")
        if (!isLegacyCommand) return false
        // Huérfano = su padre dejó de ser la app (reparentado). Sin padre o a PID 1 o
        // bajo un systemd de usuario. Cualquier otro padre no se toca.
        return parentPid == null || parentPid == 1L ||
            parentCommand?.endsWith("/systemd") == true
    }
}
