package com.norravan.softphone.kmp.platform.desktop

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.core_data.local.XdgBaseDirectories
import com.norravan.softphone.core_data.local.createPrivateDirectories
import com.norravan.softphone.kmp.infrastructure.notification.image.NotificationImages
import com.norravan.softphone.kmp.infrastructure.notification.windows.windowsNotificationCommand
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import java.nio.file.attribute.PosixFilePermissions
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Conecta la app de escritorio con el sistema operativo:
 *
 * - **Enlaces `mcn-softphone://`**: todas las URIs recibidas entran por [dispatch], que las pasa
 *   al manejador instalado en [uriHandler].
 * - **Registro del esquema** en el sistema (asociación de protocolo en Windows, `.desktop` en
 *   Linux), y de `tel:`/`callto:`/`sip:` con consentimiento del usuario.
 * - **Instancia única**: si la app ya está abierta, un segundo lanzamiento le reenvía sus URIs por
 *   un socket local en loopback.
 */
object DesktopIntegration {

    private const val TAG = "[DesktopIntegration]"

    /** Esquema propio de la app. */
    val uriScheme: String = "mcn-softphone"

    /** AppUserModelID de la app en Windows. */
    val windowsAumid: String = "MCN.Softphone"

    /** Esquemas que enlazan con llamadas reales. Solo se registran con consentimiento del usuario. */
    private val callLinkSchemes = CALL_LINK_SCHEMES

    /** Clase principal usada por el comando de lanzamiento en desarrollo. */
    private const val MAIN_CLASS = "com.norravan.softphone.kmp.MainKt"

    /** Manejador que recibe cada URI `mcn-softphone://...`. */
    @Volatile
    var uriHandler: ((String) -> Unit)? = null

    // --- Ruteo de URIs -------------------------------------------------------------------------

    /** Punto único de entrada: entrega la URI al manejador instalado (si lo hay). */
    fun dispatch(uri: String) {
        // The volatile field is read once, so a concurrent reset to null between the check and the
        // call cannot cause a failure.
        val handler = uriHandler
        if (handler == null) {
            log.w(TAG) { "URI recibida sin handler instalado: $uri" }
            return
        }
        // A throwing handler is only logged, so one bad URI does not end the IPC accept loop that
        // calls dispatch.
        runCatching { handler(uri) }
            .onFailure { e -> log.e(TAG) { "Error despachando URI '$uri': ${e.message}" } }
    }

    // --- Instancia única (IPC por loopback) ----------------------------------------------------

    /**
     * Directorio del lockfile de la app (`DesktopAppDataStorage.lockFile`). Allí se publican el
     * puerto y el token IPC para que una segunda instancia localice a la primera y le reenvíe sus
     * URIs.
     */
    private fun ipcDirectory(): File = DesktopAppDataStorage.lockFile().parentFile

    private fun portFile(): File = File(ipcDirectory(), "ipc.port")
    private fun tokenFile(): File = File(ipcDirectory(), "ipc.token")
    private var serverSocket: ServerSocket? = null

    private const val IPC_FORWARD_TIMEOUT_MS = 10_000L
    private const val IPC_FORWARD_RETRY_MS = 250L
    private const val IPC_AUTH_PREFIX = "AUTH "
    private const val TOKEN_BYTES = 32

    /** Token aleatorio de [TOKEN_BYTES] bytes, en hexadecimal, que autoriza reenviar URIs a la instancia en curso. */
    private fun newToken(): String {
        val bytes = ByteArray(TOKEN_BYTES)
        SecureRandom().nextBytes(bytes)
        // 32 bytes become 64 hex characters. The %02x format renders negative bytes unsigned, so
        // every byte gives exactly two digits.
        return bytes.joinToString(separator = "") { "%02x".format(it) }
    }

    /**
     * Crea un archivo que solo el usuario dueño puede leer y escribir.
     *
     * El token de instancia autoriza inyectar URIs en la app en curso, por eso no debe quedar
     * legible por otros usuarios locales. Si el sistema de archivos admite POSIX, el archivo nace
     * con `rw-------`; si no, se restringen sus permisos de lectura y escritura al dueño.
     */
    private fun writeUserOnlyFile(file: File, content: String) {
        val path = file.toPath()
        // The file is deleted first so that createFile can make it again with fresh permissions.
        // Otherwise createFile would fail on an existing file, and any earlier permissions would
        // be kept.
        Files.deleteIfExists(path)
        val posix = runCatching {
            Files.getFileStore(path.parent).supportsFileAttributeView("posix")
        }.getOrDefault(false)
        if (posix) {
            Files.createFile(
                path,
                PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")),
            )
        } else {
            Files.createFile(path)
            // Clear read access for everyone, then grant it back to the owner only. Reversing
            // either pair would also strip the owner.
            file.setReadable(false, false)
            file.setReadable(true, true)
            file.setWritable(false, false)
            file.setWritable(true, true)
        }
        // This passes no CREATE option, so the write fails rather than making a file with default
        // permissions if the file vanished after createFile.
        Files.write(
            path,
            content.toByteArray(Charsets.UTF_8),
            StandardOpenOption.TRUNCATE_EXISTING,
        )
    }

    /**
     * Decide si una conexión entrante está autorizada, comparando el token que presenta en `line`
     * con `expected` en tiempo constante.
     */
    internal fun isAuthorized(line: String?, expected: String): Boolean {
        // A null line means the client closed without sending anything.
        if (line == null || !line.startsWith(IPC_AUTH_PREFIX)) return false
        // After the prefix, surrounding spaces are ignored. The token is hex, so its bytes are the
        // same in any ASCII-compatible charset.
        val presented = line.removePrefix(IPC_AUTH_PREFIX).trim().toByteArray()
        // MessageDigest.isEqual does not stop at the first differing byte, so response timing does
        // not reveal how much of the token matched. A presented value of a different length is
        // simply unequal.
        return MessageDigest.isEqual(presented, expected.toByteArray())
    }

    /** Arranca el servidor IPC en loopback y despacha cada URI recibida al manejador. */
    fun startIpcServer(scope: CoroutineScope) {
        runCatching {
            val token = newToken()
            // A new token is written on every start. The token file exists before the port file is
            // published, so a sender that sees the port also finds a token.
            writeUserOnlyFile(tokenFile(), token)
            // Port 0 asks for any free port, with a backlog of 4. Binding to loopback keeps the
            // socket unreachable from other hosts.
            val server = ServerSocket(0, 4, InetAddress.getLoopbackAddress())
            serverSocket = server
            portFile().writeText(server.localPort.toString())
            log.i(TAG) { "IPC escuchando en loopback:${server.localPort}" }
            scope.launch(Dispatchers.IO) {
                // The shutdown hook's close makes accept throw. The loop then ends, and the check
                // at the catch keeps that exception out of the log.
                while (!server.isClosed) {
                    try {
                        server.accept().use { client ->
                            client.soTimeout = 2_000
                            val reader = BufferedReader(
                                InputStreamReader(client.getInputStream(), Charsets.UTF_8),
                            )
                            if (!isAuthorized(reader.readLine(), token)) {
                                log.w(TAG) { "Conexión IPC rechazada: token ausente o inválido" }
                                // Returning from use closes the connection without reading any URI
                                // lines.
                                return@use
                            }
                            // The protocol is one URI per line after the AUTH line. Blank lines
                            // are skipped, and reading stops when the client closes or the read
                            // times out.
                            reader.lineSequence()
                                .map(String::trim)
                                .filter(String::isNotEmpty)
                                .forEach { uri ->
                                    log.d(TAG) { "IPC URI recibida: $uri" }
                                    dispatch(uri)
                                }
                        }
                    } catch (e: Exception) {
                        if (!server.isClosed) log.w(TAG) { "Error en conexión IPC: ${e.message}" }
                    }
                }
            }
            // Removing the port and token files on exit keeps a later launch from aiming at a dead
            // instance. If the process is killed, the files remain, and senders just fail until
            // their deadline.
            Runtime.getRuntime().addShutdownHook(
                Thread {
                    runCatching { server.close() }
                    runCatching { portFile().delete() }
                    runCatching { tokenFile().delete() }
                },
            )
        }.onFailure { e -> log.e(TAG) { "No se pudo iniciar el servidor IPC: ${e.message}" } }
    }

    /**
     * Intenta reenviar las URIs a una instancia ya abierta, reintentando hasta
     * [IPC_FORWARD_TIMEOUT_MS]. Devuelve `true` si pudo entregarlas y `false` si no.
     */
    fun trySendToRunningInstance(uris: List<String>): Boolean {
        // Retrying covers a first instance that has not yet published its port. With a 250 ms
        // pause and a 1 s connect limit, about 8 to 40 attempts fit into the 10 s window.
        val deadline = System.currentTimeMillis() + IPC_FORWARD_TIMEOUT_MS
        while (true) {
            if (sendToRunningInstanceOnce(uris)) return true
            if (System.currentTimeMillis() >= deadline) return false
            Thread.sleep(IPC_FORWARD_RETRY_MS)
        }
    }

    private fun sendToRunningInstanceOnce(uris: List<String>): Boolean {
        // A missing or non-numeric port file counts as a failed attempt and is retried.
        val port = runCatching { portFile().readText().trim().toInt() }.getOrNull() ?: return false
        val token = runCatching { tokenFile().readText().trim() }.getOrNull()
        if (token.isNullOrEmpty()) return false
        return runCatching {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 1_000)
                socket.soTimeout = 2_000
                BufferedWriter(
                    OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8),
                ).apply {
                    write("$IPC_AUTH_PREFIX$token")
                    write("\n")
                    uris.forEach {
                        write(it)
                        write("\n")
                    }
                    flush()
                }
            }
            // True only means the lines were written and flushed. The server does not reply, so a
            // rejected token still yields true.
            true
        }.getOrDefault(false)
    }

    // --- Registro del esquema en el sistema ---------------------------------------------------

    /** Registra `mcn-softphone://` en el SO según plataforma. */
    fun registerOwnUriScheme(callLinksEnabled: Boolean) {
        try {
            when {
                DesktopOs.isWindows() -> registerWindowsOwnScheme()
                DesktopOs.isLinux() -> registerLinux(callLinksEnabled)
                DesktopOs.isMac() ->
                    // En macOS el esquema lo declara el Info.plist del bundle.
                    log.d(TAG) { "macOS: el esquema $uriScheme se declara en el Info.plist del bundle (jpackage)" }
            }
        } catch (e: Exception) {
            log.w(TAG) { "No se pudo registrar el esquema $uriScheme: ${e.message}" }
        }
    }

    /**
     * Registra o retira `tel:`, `callto:` y `sip:`. Esta operación cambia una aplicación por
     * defecto del usuario.
     */
    fun setCallLinkHandling(enabled: Boolean) {
        try {
            when {
                DesktopOs.isWindows() -> if (enabled) registerWindowsCallLinks() else unregisterWindowsCallLinks()
                DesktopOs.isLinux() -> setLinuxCallLinks(enabled)
            }
        } catch (e: Exception) {
            log.w(TAG) { "No se pudo cambiar el manejo de tel:/callto:/sip: ($enabled): ${e.message}" }
        }
    }

    /** Ruta absoluta del lanzador actual, o `null` si no se conoce. */
    private fun launcherPath(): String? = DesktopLauncher.current()?.absolutePath

    /**
     * This runs the current JVM's java binary with the current classpath. It returns null when the
     * classpath is empty.
     */
    private fun devLaunchCommand(): String? = runCatching {
        val javaExecutable = File(System.getProperty("java.home"), "bin${File.separator}java")
        val classpath = System.getProperty("java.class.path").orEmpty()
        if (classpath.isBlank()) return@runCatching null
        "${desktopExecQuote(javaExecutable.absolutePath)} -cp ${desktopExecQuote(classpath)} $MAIN_CLASS"
    }.getOrNull()

    private const val REGISTRY_TIMEOUT_S = 15L

    private fun windowsHandlerScript(): File = File(ipcDirectory(), "uri-handler.ps1")

    private fun windowsHandlerCommand(): String {
        // With a known launcher, the URI goes to it as %1. Otherwise PowerShell runs the
        // forwarding script. If SystemRoot is unset, the bare "powershell.exe" is resolved through
        // PATH.
        launcherPath()?.let { return "${windowsQuote(it)} \"%1\"" }
        return "${windowsQuote(System.getenv("SystemRoot")?.takeIf { it.isNotBlank() }?.let { File(it, "System32\\WindowsPowerShell\\v1.0\\powershell.exe").absolutePath } ?: "powershell.exe")} -NoProfile -NonInteractive -WindowStyle Hidden -ExecutionPolicy Bypass -File ${windowsQuote(windowsHandlerScript().absolutePath)} \"%1\""
    }

    /**
     * Escribe los valores indicados en el registro de Windows mediante PowerShell. Devuelve el
     * resultado que informa el script (p. ej. `WRITTEN` o `UNCHANGED`) o `null` si falló.
     */
    private fun applyWindowsRegistry(values: List<WindowsRegistryValue>): String? {
        val process = runCatching {
            ProcessBuilder(windowsNotificationCommand(windowsRegistryScript(values))).redirectErrorStream(true).start()
        }.getOrElse { e ->
            log.w(TAG) { "No se pudo lanzar PowerShell para el registro: ${e.message}" }
            return null
        }
        // PowerShell gets at most 15 s. A process that has not finished by then is destroyed and
        // reported as a failure.
        if (!process.waitFor(REGISTRY_TIMEOUT_S, TimeUnit.SECONDS)) {
            process.destroy()
            log.w(TAG) { "El registro de Windows no respondió" }
            return null
        }
        val output = process.inputStream.bufferedReader().readText().trim()
        if (process.exitValue() != 0) {
            log.w(TAG) { "No se pudo escribir el registro: ${output.take(400)}" }
            return null
        }
        return windowsRegistryResult(output)
    }

    /**
     * Indica si el esquema propio está registrado en Windows, esperando el cerrojo como mucho
     * [waitMs]. Con [repair] lo repara en el acto; si no, lanza la reparación en un hilo daemon y
     * devuelve `false`. Tras una comprobación reciente no reintenta hasta pasado
     * [WINDOWS_SCHEME_RETRY_MS].
     */
    fun windowsNotificationSchemeReady(repair: Boolean, waitMs: Long): Boolean {
        if (!DesktopOs.isWindows()) return false
        if (windowsSchemeReady == true) return true
        // Wait at most waitMs for the lock, and report not ready instead of blocking the caller.
        if (!windowsSchemeLock.tryLock(waitMs, TimeUnit.MILLISECONDS)) return false
        return try {
            // Readiness is checked again under the lock because another thread may have finished
            // the repair while this one waited.
            if (windowsSchemeReady == true) return true
            val now = System.currentTimeMillis()
            // This throttles retries. For example, after a check at t, a call at t+30 s returns
            // false and a call at t+60 s tries again.
            if (windowsSchemeCheckedAtMs > 0L && now - windowsSchemeCheckedAtMs < WINDOWS_SCHEME_RETRY_MS) {
                return false
            }
            if (repair) return applyWindowsOwnScheme()
            // The timestamp is set before the repair thread starts, so callers in the next 60 s
            // get false instead of starting more threads.
            windowsSchemeCheckedAtMs = now
            Thread {
                runCatching {
                    // This thread can only take the lock after the caller's finally block releases
                    // it. It checks readiness again because a synchronous repair may have finished
                    // in between.
                    windowsSchemeLock.withLock { if (windowsSchemeReady != true) applyWindowsOwnScheme() }
                }
            }.apply {
                // As a daemon thread, the repair does not keep the JVM alive on exit.
                isDaemon = true
                name = "windows-scheme-repair"
            }.start()
            false
        } finally {
            windowsSchemeLock.unlock()
        }
    }

    private fun windowsOwnSchemeValues(): List<WindowsRegistryValue> {
        val schemeKey = "Software\\Classes\\$uriScheme"
        val aumidKey = "Software\\Classes\\AppUserModelId\\$windowsAumid"
        // Without a logo, the IconUri value is left out and the other registry values are still
        // written.
        val avatar = NotificationImages.appLogo().also { if (it == null) log.w(TAG) { "Sin logotipo en disco para la identidad de avisos de Windows" } }
        return listOfNotNull(
            WindowsRegistryValue(schemeKey, "", "URL:MCN SuperApp"),
            WindowsRegistryValue(schemeKey, "URL Protocol", ""),
            WindowsRegistryValue("$schemeKey\\shell\\open\\command", "", windowsHandlerCommand()),
            WindowsRegistryValue(aumidKey, "DisplayName", "MCN SuperApp"),
            avatar?.let { WindowsRegistryValue(aumidKey, "IconUri", it.absolutePath) },
        )
    }

    /**
     * Registra el esquema propio y la identidad AUMID en el registro de Windows y anota si
     * quedaron listos. Devuelve `true` si el registro quedó escrito o ya estaba correcto.
     */
    private fun applyWindowsOwnScheme(): Boolean {
        // The command is only used in the log message below.
        val command = windowsHandlerCommand()
        val result = applyWindowsRegistry(windowsOwnSchemeValues())
        // Any result other than WRITTEN or UNCHANGED, including null, counts as not ready.
        val ready = result == "WRITTEN" || result == "UNCHANGED"
        // The time is recorded even on failure, so a failed write is also subject to the 60 s
        // throttle.
        windowsSchemeCheckedAtMs = System.currentTimeMillis()
        windowsSchemeReady = ready
        when (result) {
            null -> log.w(TAG) { "No se pudo verificar el esquema $uriScheme:// en el registro: los avisos saldrán sin activación" }
            "WRITTEN" -> log.i(TAG) { "Esquema $uriScheme:// faltaba o apuntaba a otra orden: registrado → $command" }
            else -> log.i(TAG) { "Esquema $uriScheme:// verificado: ya apuntaba a esta app" }
        }
        return ready
    }

    private const val WINDOWS_SCHEME_RETRY_MS = 60_000L

    @Volatile
    private var windowsSchemeReady: Boolean? = null

    @Volatile
    private var windowsSchemeCheckedAtMs: Long = 0L
    private val windowsSchemeLock = ReentrantLock()

    /** Reescribe el guion y la entrada del esquema para que apunten a este ejecutable. */
    private fun registerWindowsOwnScheme() {
        val script = windowsHandlerScript()
        // The script directory may not exist yet on a first run.
        script.parentFile.mkdirs()
        // The script finds ipc.port and ipc.token through $PSScriptRoot, so it must stay in the
        // same directory as those files. ${'$'} emits a literal $, while $IPC_AUTH_PREFIX is
        // filled in by Kotlin so it matches the server's prefix.
        script.writeText(
            """
            param([string]${'$'}Uri)
            ${'$'}portFile = Join-Path ${'$'}PSScriptRoot 'ipc.port'
            ${'$'}tokenFile = Join-Path ${'$'}PSScriptRoot 'ipc.token'
            if (-not (Test-Path ${'$'}portFile) -or -not (Test-Path ${'$'}tokenFile)) { exit 0 }
            try {
              ${'$'}port = [int](Get-Content ${'$'}portFile -Raw).Trim()
              ${'$'}token = (Get-Content ${'$'}tokenFile -Raw).Trim()
              ${'$'}client = New-Object System.Net.Sockets.TcpClient('127.0.0.1', ${'$'}port)
              ${'$'}writer = New-Object System.IO.StreamWriter(${'$'}client.GetStream())
              ${'$'}writer.WriteLine('$IPC_AUTH_PREFIX' + ${'$'}token)
              ${'$'}writer.WriteLine(${'$'}Uri)
              ${'$'}writer.Flush()
              ${'$'}client.Close()
            } catch { }
            exit 0
            """.trimIndent() + "\n",
        )
        // The lock is taken because the background repair thread may be applying the same registry
        // values at the same time.
        windowsSchemeLock.withLock { applyWindowsOwnScheme() }
        registerWindowsToastShortcut()
        log.i(TAG) { "AUMID $windowsAumid registrado en Windows" }
    }

    /** Registra en Windows los esquemas de llamada apuntando a esta app. */
    private fun registerWindowsCallLinks() {
        val command = windowsHandlerCommand()
        val values = callLinkSchemes.flatMap { scheme ->
            val schemeKey = "Software\\Classes\\$scheme"
            listOf(
                WindowsRegistryValue(schemeKey, "", "URL:MCN SuperApp ($scheme)"),
                WindowsRegistryValue(schemeKey, "URL Protocol", ""),
                WindowsRegistryValue("$schemeKey\\shell\\open\\command", "", command),
            )
        }
        applyWindowsRegistry(values)
        log.i(TAG) { "tel/callto/sip registrados en Windows con consentimiento del usuario" }
    }

    private fun unregisterWindowsCallLinks() {
        val script = windowsRemoveOwnedKeysScript(
            callLinkSchemes.map { "Software\\Classes\\$it" },
            listOfNotNull(windowsHandlerScript().absolutePath, launcherPath()),
        )
        runCatching {
            ProcessBuilder(windowsNotificationCommand(script)).redirectErrorStream(true).start().also { process ->
                if (!process.waitFor(REGISTRY_TIMEOUT_S, TimeUnit.SECONDS)) process.destroy()
            }
        }
        log.i(TAG) { "tel/callto/sip retirados en Windows" }
    }

    /** Registra la identidad de notificaciones de Windows ligada al acceso directo de la app. */
    private fun registerWindowsToastShortcut() {
        // Use the first of these paths that exists as a file: the jpackage app path, then the
        // per-user install path.
        val executable = listOfNotNull(
            System.getProperty("jpackage.app-path")?.let(::File),
            System.getenv("LOCALAPPDATA")?.let { File(it, "MCN SuperApp/MCN SuperApp.exe") },
        ).firstOrNull(File::isFile) ?: run {
            log.w(TAG) { "No se encontro el lanzador instalado para registrar los avisos de Windows" }
            return
        }
        val appData = System.getenv("APPDATA") ?: return
        val shortcut = File(appData, "Microsoft/Windows/Start Menu/Programs/MCN SuperApp/MCN SuperApp.lnk")
        val script = DesktopIntegration::class.java.getResourceAsStream("/notifications/RegisterWindowsNotifications.ps1")
            ?.bufferedReader()?.use { it.readText() }
            ?: error("Falta el registro de notificaciones Windows")
        // nameUUIDFromBytes is deterministic, so the activator CLSID is the same on every run for
        // the same AUMID.
        val clsid = UUID.nameUUIDFromBytes("$windowsAumid.notifications".toByteArray(Charsets.UTF_8))
        val invocation = "\nRegister-SoftphoneNotifications -ShortcutPath ${powerShellLiteral(shortcut.absolutePath)} " +
            "-ExecutablePath ${powerShellLiteral(executable.absolutePath)} " +
            "-AppId ${powerShellLiteral(windowsAumid)} -ActivatorClsid '$clsid'"
        val process = ProcessBuilder(windowsNotificationCommand(script + invocation)).redirectErrorStream(true).start()
        if (!process.waitFor(REGISTRY_TIMEOUT_S, TimeUnit.SECONDS)) {
            process.destroy()
            log.w(TAG) { "El registro de notificaciones Windows no respondio" }
            return
        }
        val output = process.inputStream.bufferedReader().readText().trim()
        if (process.exitValue() != 0) log.w(TAG) { "No se pudo registrar la identidad de notificaciones: ${output.take(400)}" }
        else log.i(TAG) { "Identidad de notificaciones Windows vinculada al acceso directo de MCN SuperApp" }
    }

    private val linuxCommands: LinuxDesktopCommands = SystemLinuxDesktopCommands

    private fun linuxApplicationsDir(): File =
        File(XdgBaseDirectories.current().dataHome, "applications")

    private fun linuxHandlerFile(): File =
        File(linuxApplicationsDir(), "$uriScheme-handler.desktop")

    /**
     * Prepara la sesión de escritorio Linux: directorios del usuario, arranque con el sistema,
     * acceso del menú y, cuando hace falta, el manejador propio del esquema.
     */
    private fun registerLinux(callLinksEnabled: Boolean) {
        LinuxDesktopSession.prepareUserDirectories()
        runCatching { DesktopAutostart.refreshLinuxLauncher() }.onFailure { e ->
            log.w(TAG) { "No se pudo revisar el arranque con el sistema: ${e.message}" }
        }
        // Only a null or FOREIGN result falls through to writing the separate handler file. Every
        // other result ends the work here.
        when (LinuxDesktopSession.syncMenuEntry(callLinksEnabled)) {
            null -> {
                // Sin acceso del menú válido: se retira el de una AppImage borrada, si lo hay.
                runCatching { LinuxDesktopSession.removeDeadMenuEntry() }.onFailure { e ->
                    log.w(TAG) { "No se pudo retirar la entrada de una AppImage borrada: ${e.message}" }
                }
            }

            MenuEntrySync.FOREIGN -> Unit

            MenuEntrySync.WRITTEN, MenuEntrySync.UNCHANGED, MenuEntrySync.REMOVED_BY_USER -> return
        }

        writeLinuxHandler(callLinksEnabled)
    }

    fun restoreLinuxMenuEntry(callLinksEnabled: Boolean) {
        try {
            LinuxDesktopSession.allowMenuEntry()
            if (
                LinuxDesktopSession.syncMenuEntry(callLinksEnabled, callLinksEnabled) == MenuEntrySync.FOREIGN
            ) {
                writeLinuxHandler(callLinksEnabled)
            }
        } catch (e: Exception) {
            log.w(TAG) { "No se pudo volver a crear el acceso del menú: ${e.message}" }
        }
    }

    private fun writeLinuxHandler(includeCallLinks: Boolean) {
        val launcher = launcherPath()
        // The command is chosen from, in order: the quoted launcher, nothing inside an AppImage,
        // then the development java command.
        val exec = launcher?.let(::desktopExecQuote) ?: if (DesktopLauncher.appImage != null) {
            // Dentro de una AppImage sin lanzador conocido no se registra ninguna orden.
            return
        } else {
            devLaunchCommand() ?: return
        }
        val schemes = if (includeCallLinks) listOf(uriScheme) + callLinkSchemes else listOf(uriScheme)
        val handlerFile = linuxHandlerFile()
        val content = linuxHandlerEntry("MCN SuperApp", exec, launcher, schemes)
        // An unreadable or missing file counts as changed. An identical file is neither rewritten
        // nor reindexed.
        val changed = handlerFile.readTextOrNull() != content
        if (changed) {
            createPrivateDirectories(handlerFile.parentFile)
            writeAtomically(handlerFile, content.toByteArray(Charsets.UTF_8))
        }

        // Retira el manejador propio que haya quedado en el directorio de aplicaciones antiguo.
        val legacyCopy = File(LinuxDesktopSession.legacyApplicationsDirectory(), handlerFile.name)
        // This check skips deletion when both directories resolve to the same place, which would
        // otherwise remove the file just written.
        if (legacyCopy.absoluteFile != handlerFile.absoluteFile) {
            legacyCopy.readTextOrNull()
                ?.takeIf { text -> isOwnLegacyHandler(text, "MCN SuperApp") }
                ?.let { legacyCopy.delete() }
        }

        val scheme = "x-scheme-handler/${uriScheme}"
        val previous = linuxCommands.defaultHandler(scheme)
        // The default handler is set only when it points elsewhere, to avoid a needless write.
        if (previous != handlerFile.name) {
            linuxCommands.setDefaultHandler(handlerFile.name, scheme)
        }
        if (changed) {
            // Solo un `.desktop` modificado vuelve a indexar el directorio.
            linuxCommands.refreshDesktopDatabase(linuxApplicationsDir())
        }
        log.i(TAG) {
            val changedNote = if (changed) "" else ", sin cambios"
            "Esquema $uriScheme:// registrado en Linux (${handlerFile.absolutePath}$changedNote); manejador anterior: ${previous ?: "ninguno"}"
        }
    }

    /** Aplica en Linux la preferencia de manejar `tel:`, `callto:` y `sip:`. */
    private fun setLinuxCallLinks(enabled: Boolean) {
        when (LinuxDesktopSession.syncMenuEntry(enabled, enabled)) {
            null, MenuEntrySync.FOREIGN -> {
                writeLinuxHandler(includeCallLinks = enabled)
                val handler = linuxHandlerFile().name
                if (enabled) {
                    callLinkSchemes.forEach { scheme ->
                        linuxCommands.setDefaultHandler(handler, "x-scheme-handler/$scheme")
                    }
                } else {
                    removeLinuxDefaults(handler)
                }
            }

            MenuEntrySync.WRITTEN, MenuEntrySync.UNCHANGED -> {
                // Here the menu entry holds the associations, so the defaults to remove are the
                // ones that name the menu entry file.
                if (!enabled) removeLinuxDefaults(LinuxDesktopSession.menuEntryFileName)
            }

            MenuEntrySync.REMOVED_BY_USER -> log.w(TAG) {
                "Acceso del menú quitado en Ajustes: tel/callto/sip quedan sin registrar hasta volver a añadirlo"
            }
        }
    }

    /** Retira de `mimeapps.list` las asociaciones de tel/callto/sip que apuntan a [handlerFileName]. */
    private fun removeLinuxDefaults(handlerFileName: String) {
        val list = File(XdgBaseDirectories.current().configHome, "mimeapps.list")
        // Without a mimeapps.list file there is no association to remove.
        val original = list.readTextOrNull() ?: return
        val mimeTypes = callLinkSchemes.map { "x-scheme-handler/$it" }
        // Only associations that name handlerFileName are removed. Those pointing to other
        // applications are kept.
        val updated = mimeAppsWithout(original, mimeTypes, setOf(handlerFileName))
        if (updated != original) {
            writeAtomically(list, updated.toByteArray(Charsets.UTF_8))
        }
    }

    /**
     * A PowerShell single-quoted literal escapes a quote by doubling it. For example, a'b becomes
     * 'a''b'.
     */
    private fun powerShellLiteral(value: String): String = "'${value.replace("'", "''")}'"
}
