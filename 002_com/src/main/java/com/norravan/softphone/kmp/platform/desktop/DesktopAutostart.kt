package com.norravan.softphone.kmp.platform.desktop

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.XdgBaseDirectories
import com.norravan.softphone.core_data.local.createPrivateDirectories
import java.io.File

/**
 * Arranque automático del SO. Windows = clave Run `HKCU`; macOS =
 * LaunchAgent del usuario que abre el bundle `.app` que contiene el lanzador;
 * Linux = entrada `.desktop` en `$XDG_CONFIG_HOME/autostart`.
 * El lanzador se resuelve vía [DesktopLauncher.current].
 * Solo opera con la app empaquetada (sin lanzador → no-op).
 */
object DesktopAutostart {

    private const val TAG = "[Autostart-Desktop]"
    private const val RUN_KEY = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run"

    // Windows: nombre del valor del registro según el identificador de la app.
    private val windowsRunValue: String =
        when ("mcn-softphone") {
            "mcn-softphone" -> "TorbeTo"
            "mcn-softphone-stage" -> "TorbeToStage"
            else -> "KOMPaaSSoftphone"
        }

    // macOS: label del LaunchAgent.
    private val macAgentLabel = "com.norravan.softphone"

    private fun launcher(): File? = DesktopLauncher.current()

    fun enable() {
        // In dev mode there is no launcher, so nothing is written.
        val launcher = launcher() ?: run {
            log.w(TAG) { "Sin lanzador empaquetado (jpackage.app-path): autostart omitido" }
            return
        }
        when {
            DesktopOs.isWindows() -> enableWindows(launcher)
            DesktopOs.isMac() -> enableMac(launcher)
            DesktopOs.isLinux() -> enableLinux(launcher)
        }
    }

    /**
     * No launcher is needed, so this also works in dev mode. A missing file or registry value is
     * simply left as is.
     */
    fun disable() {
        when {
            DesktopOs.isWindows() -> exec("reg", "delete", RUN_KEY, "/v", windowsRunValue, "/f")
            DesktopOs.isMac() -> macAgentFile().delete()
            // Both the XDG and ~/.config locations are checked, but only files recognised as this
            // product's entries are deleted.
            DesktopOs.isLinux() -> linuxAutostartFiles()
                .filter { file -> file.readTextOrNull()?.let { isOwnAutostartEntry(it, "MCN SuperApp") } == true }
                .forEach { it.delete() }
        }
        log.i(TAG) { "Autostart deshabilitado" }
    }

    private fun enableWindows(launcher: File) {
        val rc = exec(
            "reg", "add", RUN_KEY, "/v", windowsRunValue, "/t", "REG_SZ",
            "/d", "\"${launcher.absolutePath}\"", "/f",
        )
        log.i(TAG) { "Autostart Windows ($windowsRunValue) exit=$rc" }
    }

    private fun macAgentFile(): File = File(
        System.getProperty("user.home"),
        "Library/LaunchAgents/$macAgentLabel.plist",
    )

    /** Sube jerárquicamente desde `…/Contents/MacOS/X` hasta el directorio `.app`. */
    private fun macBundle(launcher: File): File? = generateSequence(launcher) { it.parentFile }
        .firstOrNull { it.name.endsWith(".app") }

    /**
     * open -a starts the whole bundle at login, and KeepAlive false means it is not restarted
     * after it exits.
     */
    private fun enableMac(launcher: File) {
        // Ante un lanzador sin `.app` en su ruta, cae a no-op + aviso (no crea un plist roto).
        val bundle = macBundle(launcher) ?: run {
            log.w(TAG) { "El lanzador no está dentro de un .app: ${launcher.absolutePath}" }
            return
        }
        val agent = macAgentFile()
        // If the directory cannot be created, writeText throws.
        agent.parentFile?.mkdirs()
        agent.writeText(
            """
            <?xml version="1.0" encoding="UTF-8"?>
            <!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
            <plist version="1.0">
            <dict>
                <key>Label</key>
                <string>${macAgentLabel.xmlEscape()}</string>
                <key>ProgramArguments</key>
                <array>
                    <string>/usr/bin/open</string>
                    <string>-a</string>
                    <string>${bundle.absolutePath.xmlEscape()}</string>
                </array>
                <key>RunAtLoad</key>
                <true/>
                <key>KeepAlive</key>
                <false/>
            </dict>
            </plist>
            """.trimIndent() + "\n",
        )
        log.i(TAG) { "LaunchAgent macOS creado: ${agent.absolutePath}" }
    }

    /**
     * Enable writes only this XDG path; disable and refresh also handle the ~/.config copy.
     */
    private fun linuxAutostartFile(): File =
        File(XdgBaseDirectories.current().configHome, "autostart/mcn-softphone.desktop")

    /**
     * Ubicaciones posibles de la entrada autostart: el directorio XDG actual y el clásico
     * `~/.config`, sin duplicados.
     */
    private fun linuxAutostartFiles(): List<File> = listOf(
        linuxAutostartFile(),
        File(System.getProperty("user.home"), ".config/autostart/mcn-softphone.desktop"),
    ).distinctBy { it.absoluteFile }

    /**
     * The last argument is true only when running as an AppImage.
     */
    private fun linuxAutostartContent(launcher: File): String = linuxAutostartEntry(
        "MCN SuperApp",
        "mcn-softphone",
        launcher.absolutePath,
        DesktopLauncher.appImage != null,
    )

    private fun enableLinux(launcher: File) {
        val file = linuxAutostartFile()
        val content = linuxAutostartContent(launcher)
        // Identical content leaves the file untouched, so repeated enables do not rewrite it.
        if (file.readTextOrNull() == content) {
            log.i(TAG) { "Autostart Linux ya estaba al día: ${file.absolutePath}" }
            return
        }
        createPrivateDirectories(file.parentFile)
        // The file is written atomically so a reader at login never sees a half-written entry.
        writeAtomically(file, content.toByteArray(Charsets.UTF_8))
        log.i(TAG) { "Autostart Linux creado: ${file.absolutePath} → ${launcher.absolutePath}" }
    }

    /**
     * Reescribe la entrada autostart propia si apunta a otro lanzador.
     *
     * No habilita el arranque automático si no existe ya una entrada propia de este producto.
     */
    fun refreshLinuxLauncher() {
        if (!DesktopOs.isLinux()) return
        val launcher = launcher() ?: return
        val file = linuxAutostartFile()
        val existing = file.readTextOrNull() ?: return
        // Never overwrite a file at this path unless it is recognised as this product's own entry.
        if (!isOwnAutostartEntry(existing, "MCN SuperApp")) return
        val expected = linuxAutostartContent(launcher)
        // The lambda lets the comparison check whether a path in the entry still exists as a file.
        if (!autostartNeedsRewrite(existing, expected, DesktopLauncher.appImage != null) { File(it).isFile }) return
        createPrivateDirectories(file.parentFile)
        writeAtomically(file, expected.toByteArray(Charsets.UTF_8))
        log.i(TAG) {
            "Autostart Linux apuntaba a otro lanzador; ahora → ${launcher.absolutePath}"
        }
    }

    /**
     * & is replaced first so the entities added later are not escaped twice, e.g. "a<b&" becomes
     * "a&lt;b&amp;".
     */
    private fun String.xmlEscape(): String = replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    /**
     * Blocks until the command exits and returns its exit code, or -1 if the process could not be
     * started.
     */
    private fun exec(vararg command: String): Int = runCatching {
        Runtime.getRuntime().exec(command).waitFor()
    }.onFailure { log.w(TAG) { "${command.first()} falló: ${it.message}" } }.getOrDefault(-1)
}
