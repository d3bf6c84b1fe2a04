package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.sun.jna.Native
import java.io.File

internal const val NATIVE_CRASH_REPORT_PREFIX = "mcn-softphone-hs_err_pid"

private const val NATIVE_CRASH_DIRECTORY = "/tmp"
private const val MAX_CRASH_REPORTS = 5
// Banderas y modo (rw solo para el propietario) de open(2) en Linux.
private const val O_WRONLY = 1
private const val O_CREAT = 64
private const val O_APPEND = 1024
/**
 * Octal 0600, which is 384: read and write for the owner only, nothing for group or others.
 */
private const val MODE_OWNER_RW = 0b110_000_000
private const val STDERR_FD = 2

/**
 * Registra cualquier excepción no capturada en stderr y después delega en el handler
 * que estuviera instalado antes, si lo había.
 */
internal fun installUncaughtExceptionLogging() {
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, error ->
        runCatching {
            System.err.println(
                "FATAL [Uncaught] thread=\"${thread.name}\" ${error::class.qualifiedName}: ${error.message}",
            )
            error.printStackTrace(System.err)
            System.err.flush()
        }
        // Called outside runCatching, so the previous handler still runs even if writing to stderr
        // threw.
        previous?.uncaughtException(thread, error)
    }
}

/**
 * Registra en stderr una excepción capturada en una ventana. [recovered] indica si la
 * ventana logró recuperarse del fallo.
 */
internal fun logWindowException(
    window: String,
    error: Throwable,
    recovered: Boolean,
) {
    runCatching {
        System.err.println(
            "FATAL [Window] window=\"$window\" recovered=$recovered ${error::class.qualifiedName}: ${error.message}",
        )
        error.printStackTrace(System.err)
        System.err.flush()
    }
}

/**
 * Redirige stderr (fd 2) al archivo de consola persistente, de modo que también queda
 * registrado lo que el código nativo escribe directamente en el descriptor, sin pasar por
 * la JVM.
 *
 * No-op fuera de Linux.
 */
internal fun redirectNativeStderrToConsoleLog() {
    if (!DesktopOs.isLinux()) {
        return
    }
    runCatching {
        val logFile = DesktopAppDataStorage.supportDirectory().resolve("app-console.log")
        val libc = Native.load("c", PosixFiles::class.java) as PosixFiles
        val fd = libc.open(logFile.absolutePath, O_WRONLY or O_CREAT or O_APPEND, MODE_OWNER_RW)
        if (fd < 0) {
            // runCatching is inline, so this returns from the function. If open fails, stderr is
            // left unchanged.
            return
        }
        // After dup2, descriptor 2 refers to the log file. The original descriptor is then
        // redundant and is closed, while fd 2 keeps the file open.
        libc.dup2(fd, STDERR_FD)
        libc.close(fd)
    }
}

/**
 * Recoge los informes de fallo nativo que la JVM deja en el directorio temporal al morir de un
 * signal letal (SIGSEGV, etc.).
 *
 * Cada informe encontrado se copia a la carpeta de diagnóstico con permisos cerrados y se
 * elimina del temporal, dejando constancia en el log de la sesión actual. Solo se conserva un
 * número acotado de ellos. No-op fuera de Linux.
 */
internal fun collectNativeCrashReports() {
    if (!DesktopOs.isLinux()) {
        return
    }
    runCatching {
        val reports =
            File(NATIVE_CRASH_DIRECTORY).listFiles { file ->
                file.isFile && file.name.startsWith(NATIVE_CRASH_REPORT_PREFIX)
            } ?: emptyArray()
        // Returning here means the crash folder is not created when there are no reports.
        if (reports.isEmpty()) {
            return
        }
        val destination = DesktopAppDataStorage.supportDirectory().resolve("crash").also { it.mkdirs() }
        for (report in reports) {
            val archived = report.copyTo(destination.resolve(report.name), overwrite = true)
            createOwnerOnly(archived)
            // The temporary report is deleted only after copyTo succeeds. A failed copy throws,
            // which ends the loop and keeps the original.
            report.delete()
            System.err.println("FATAL [NativeCrash] informe de la sesión anterior: ${archived.absolutePath}")
        }
        // Keeps the newest MAX_CRASH_REPORTS entries by modification time. For example, seven
        // files leave five.
        destination
            .listFiles()
            .orEmpty()
            .sortedByDescending { it.lastModified() }
            .drop(MAX_CRASH_REPORTS)
            .forEach { it.delete() }
    }
}
