/*
 * Runs Linux desktop command-line tools to query and set the default handler for a MIME type and
 * to refresh the desktop database, menu and icon cache. Each public method builds an argument
 * array and hands it to execute. Execute resolves the tool on PATH, runs it with a time limit, and
 * turns a failure, timeout or nonzero exit into null.
 */
package com.norravan.softphone.kmp.platform.desktop

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.utils.log
import java.io.File
import java.util.concurrent.TimeUnit

/** Implementación real que invoca las herramientas de escritorio de Linux (xdg-mime, update-desktop-database, ...). */
@StabilityInferred(parameters = 1)
internal object SystemLinuxDesktopCommands : LinuxDesktopCommands {
    private const val TIMEOUT_SECONDS = 10L

    /**
     * Yields null if the tool is absent, fails, or prints only whitespace; stderr is merged into
     * the captured text.
     */
    override fun defaultHandler(mimeType: String): String? =
        execute(arrayOf("xdg-mime", "query", "default", mimeType), capture = true)
            ?.trim()
            ?.takeIf { it.isNotBlank() }

    override fun setDefaultHandler(desktopFileName: String, mimeType: String) {
        execute(arrayOf("xdg-mime", "default", desktopFileName, mimeType), capture = false)
    }

    override fun refreshDesktopDatabase(applicationsDirectory: File) {
        // Both tools run regardless, so the menu refresh still happens when the database update
        // fails.
        execute(arrayOf("update-desktop-database", "-q", applicationsDirectory.absolutePath), capture = false)
        execute(arrayOf("xdg-desktop-menu", "forceupdate", "--mode", "user"), capture = false)
    }

    override fun refreshIconCache(themeDirectory: File) {
        // Only rebuilds a cache that already exists; none is created.
        if (!File(themeDirectory, "icon-theme.cache").isFile) return
        execute(arrayOf("gtk-update-icon-cache", "-q", "-t", "-f", themeDirectory.absolutePath), capture = false)
    }

    // Ejecuta el comando si está en PATH; devuelve la salida (o "" sin captura)
    // solo si termina a tiempo y con código 0.
    private fun execute(command: Array<String>, capture: Boolean): String? {
        // Returns null without running anything when the tool isn't found on PATH.
        val executable = findOnPath(command.first(), System.getenv("PATH")) ?: return null
        return runCatching {
            val builder = ProcessBuilder(listOf(executable.absolutePath) + command.drop(1))
            if (capture) builder.redirectErrorStream(true)
            else builder.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD)
            val process = builder.start()
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly()
                log.w("[DesktopIntegration]") { "${command.first()} no terminó en ${TIMEOUT_SECONDS}s" }
                // This return leaves execute itself, not just the runCatching block.
                return null
            }
            val output =
                if (capture) process.inputStream.bufferedReader().use { it.readText() }
                else ""
            // A nonzero exit gives null even if text was captured; a clean run without capture
            // gives "".
            output.takeIf { process.exitValue() == 0 }
        }.getOrElse { error ->
            log.w("[DesktopIntegration]") { "${command.first()} falló: ${error.message}" }
            null
        }
    }
}
