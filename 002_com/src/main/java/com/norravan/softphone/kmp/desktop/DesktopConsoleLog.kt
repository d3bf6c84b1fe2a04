package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.utils.PrivateDataRedactor

import java.io.File
import java.io.IOException
import java.io.PrintStream
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

import kotlin.text.Charsets

/** Nombre base de los archivos de log de consola. */
internal const val CONSOLE_LOG_BASE_NAME = "app-console"

/** Tamaño máximo de cada archivo de log de consola. */
private const val CONSOLE_LOG_MAX_BYTES = 5_000_000L

/** Cantidad de archivos de log de consola. */
private const val CONSOLE_LOG_FILES = 3

private const val MAX_LINE_BYTES = 65_536

private const val REMEMBERED_TRACES = 256

internal const val REPEATED_TRACE_MARKER = "\t... traza repetida omitida"

private val TIMESTAMP_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

private val OWNER_ONLY: Set<PosixFilePermission> = PosixFilePermissions.fromString("rw-------")

/**
 * 24 hours: 24 × 60 × 60 × 1000 ms.
 */
const val VERBOSE_LOG_LIFETIME_MS = 86_400_000L

/**
 * Tiempo que le queda al log detallado activado en [enabledAtMs], o `null` si no está
 * activado o su tiempo ya no está dentro de `1..lifetimeMs`.
 */
fun verboseLogRemainingMs(
    enabledAtMs: Long?,
    nowMs: Long,
    lifetimeMs: Long = VERBOSE_LOG_LIFETIME_MS,
): Long? {
    if (enabledAtMs == null) return null
    val remaining = enabledAtMs + lifetimeMs - nowMs
    // Zero means it expires right now, and above lifetimeMs means enabledAtMs is ahead of nowMs.
    // Example: enabled 1_000, now 2_000, lifetime 86_400_000 gives 86_399_000.
    return remaining.takeIf { it in 1..lifetimeMs }
}

internal fun openPrivateConsoleLog(supportDirectory: File, onRotated: () -> Unit): PrintStream {
    val file = RotatingLogFile(
        directory = supportDirectory,
        onRotated = onRotated,
    )
    val formatter = ConsoleLineFormatter(
        redactor = PrivateDataRedactor.Default,
        timestamp = { OffsetDateTime.now().format(TIMESTAMP_FORMAT) },
    )
    val output = LineSinkOutputStream { rawLine ->
        formatter.format(rawLine)?.let { file.write((it + "\n").toByteArray(Charsets.UTF_8)) }
    }
    // Autoflush is on, so each println reaches the file without an explicit flush.
    return PrintStream(output, true, "UTF-8")
}

/** Crea el archivo con permisos solo para el dueño. */
internal fun createOwnerOnly(file: File) {
    val path = file.toPath()
    try {
        // The owner-only mode is applied at creation, so the file never exists with wider
        // permissions.
        Files.createFile(path, PosixFilePermissions.asFileAttribute(OWNER_ONLY))
    } catch (_: FileAlreadyExistsException) {
        // Ya existía: se corrige su modo a solo dueño.
        runCatching { Files.setPosixFilePermissions(path, OWNER_ONLY) }
    } catch (_: UnsupportedOperationException) {
        // Sin permisos POSIX en este sistema de archivos: se crea sin atributos.
        runCatching { file.createNewFile() }
    } catch (_: IOException) {
        // Si no se puede crear, se sigue sin error.
    }
}
