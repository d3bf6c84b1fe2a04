/*
 * Drives desktop self-update from a signed release manifest. The companion object fetches the
 * latest verified release through SignedDesktopUpdateManifestClient and compares it with fixed
 * installed version values. It downloads the installer into the user's Downloads folder. To
 * install, it copies that file into a temp directory and launches a per-OS plan. Each operation
 * calls fetchLatest again instead of caching a release, so checking, downloading, the downloaded
 * test and installing each revalidate the manifest on their own. The instance members are thin
 * wrappers, constants and console or prompt hooks around these companion functions.
 */
package com.norravan.softphone.update

import java.awt.Desktop
import java.io.File
import java.net.URI
import java.nio.file.Files
import java.time.ZoneOffset

/**
 * Actualización nativa de escritorio: sin Google Play ni MSIX.
 *
 * El manifiesto firmado es la única fuente de decisión: sólo se descarga e instala un
 * instalador que coincide con la publicación verificada.
 */
class PlatformUpdateHandler {

    /**
     * Delegates to checkForUpdate, which returns NOT_SUPPORTED without any network call when the
     * source gate fails.
     */
    fun checkForDesktopUpdateAvailable(): DesktopUpdateCheckResult = checkForUpdate()

    /**
     * Constant identifiers; neither is read from the manifest or from the installed package.
     */
    val packageName: String get() = "com.norravan.softphone"
    val versionCode: Int get() = 1

    /**
     * Early refusals (manifest not verifiable, or no newer version) call onComplete(false) on the
     * caller's thread. After that, both callbacks run on the background download thread.
     */
    fun downloadWithProgress(onProgress: (Float) -> Unit, onComplete: (Boolean) -> Unit) {
        downloadUpdate(onProgress, onComplete)
    }

    /** La acción manual revalida el manifiesto antes de descargar. */
    fun startDownload() {
        // Uses the default no-op callbacks, so the outcome is only visible in the log and in the
        // file left in Downloads.
        downloadUpdate()
    }

    /**
     * Runs installUpdate synchronously on the caller's thread, including the manifest fetch and
     * the file copy.
     */
    fun installApk() {
        installUpdate()
    }

    /**
     * Constant false: desktop never consults a store for update status.
     */
    val checksStoreStatus: Boolean get() = false

    fun isApkDownloaded(): Boolean {
        // Any exception, including a failed manifest fetch, is reported as "not downloaded"
        // instead of being propagated.
        return try {
            val client = updateClient()
            val latest = client.fetchLatest()
            // No basta con que el archivo exista: una descarga vieja o alterada queda invisible.
            isDownloadedInstallerCurrent(client, latest)
        } catch (error: Exception) {
            println("$TAG No hay una descarga verificada disponible: ${error.message}")
            false
        }
    }

    /**
     * Log-only hooks. Unlike the blocked, not-registered and error hooks below, these show no
     * DesktopUpdatePrompts prompt.
     */
    fun showUpdateAvailableDialog() {
        println("$TAG Actualización disponible")
    }

    fun showNeedUpdateDialog() {
        println("$TAG Actualización obligatoria")
    }

    fun showUpdateDownloadedDialog(isMandatory: Boolean) {
        println("$TAG Actualización ya descargada (obligatoria: $isMandatory)")
    }

    fun showBlockedDialog() {
        println("$TAG Versión bloqueada por el servidor")
        DesktopUpdatePrompts.show(DesktopUpdatePrompt.BLOCKED)
    }

    fun showNotRegisteredDialog() {
        println("$TAG Versión no registrada en el servidor")
        DesktopUpdatePrompts.show(DesktopUpdatePrompt.NOT_REGISTERED)
    }

    /**
     * The message text is only logged; the prompt shown is always the generic CHECK_FAILED one.
     */
    fun showError(message: String) {
        println("$TAG Error: $message")
        DesktopUpdatePrompts.show(DesktopUpdatePrompt.CHECK_FAILED)
    }

    fun handleUpdateResult(resultCode: Int) {
        println("$TAG Update result: $resultCode")
    }

    /**
     * Reading downloadUrl fetches the manifest again. A verification failure therefore arrives
     * here as an exception and is only logged, and the browser opens only where Desktop is
     * supported.
     */
    fun openStore() {
        try {
            if (Desktop.isDesktopSupported()) Desktop.getDesktop().browse(URI(downloadUrl))
        } catch (error: Exception) {
            println("$TAG No se abre el instalador porque el manifiesto no se pudo verificar: ${error.message}")
        }
    }

    companion object {
        private const val TAG = "[DesktopUpdate]"

        /**
         * A new client is built on every call; nothing caches the client or a fetched release
         * between operations.
         */
        private fun updateClient(): SignedDesktopUpdateManifestClient =
            SignedDesktopUpdateManifestClient.forCurrentDesktop()

        /**
         * Compares the release's version name and code with fixed installed values. Every
         * AVAILABLE gate for download and install below depends on this result.
         */
        private fun updateStatus(release: VerifiedDesktopRelease): DesktopUpdateStatus {
            return desktopUpdateStatusForVersions(
                release.versionName,
                release.versionCode,
                "26.12.01",
                1
            )
        }

        /** Consulta el manifiesto firmado y compara su versión con la instalada. */
        fun checkForUpdate(): DesktopUpdateCheckResult {
            // The gate needs both a non-blank manifest URL and a non-blank public key. Failing it
            // yields NOT_SUPPORTED with SOURCE_NOT_CONFIGURED before any fetch.
            if (!isDesktopUpdateSourceConfigured("https://app.softphone.example/updates/desktop", "")) {
                println("$TAG Actualizaciones de escritorio apagadas: el build no lleva la clave pública del manifiesto")
                return DesktopUpdateCheckResult(DesktopUpdateStatus.NOT_SUPPORTED, failureReason = DesktopUpdateFailureReason.SOURCE_NOT_CONFIGURED)
            }
            return try {
                val latest = updateClient().fetchLatest()
                // The publish instant is converted to its UTC calendar day in ISO year-month-day
                // form, so the date does not depend on the machine's time zone.
                DesktopUpdateCheckResult(
                    status = updateStatus(latest),
                    publishedArtifactDate = latest.publishedAt.atZone(ZoneOffset.UTC).toLocalDate().toString()
                )
            } catch (error: Exception) {
                println("$TAG No se pudo verificar el manifiesto firmado: ${error.message}")
                // The failure reason comes from the exception's type and message text via
                // classifyDesktopUpdateFailure; the exception itself is not rethrown.
                DesktopUpdateCheckResult(DesktopUpdateStatus.ERROR, failureReason = classifyDesktopUpdateFailure(error))
            }
        }

        /**
         * Every read performs a fresh manifest fetch and throws if the manifest cannot be
         * verified.
         */
        val downloadUrl: String get() = updateClient().fetchLatest().artifactUrl

        /**
         * Nombre derivado del manifiesto: marca, código de versión y nombre remoto saneado.
         */
        private fun installerFile(release: VerifiedDesktopRelease): File {
            val downloads = File(System.getProperty("user.home"), "Downloads")
            // Example: a URL path ending in "Soft Phone (x64).msi" becomes "Soft_Phone__x64_.msi",
            // and with brand b and versionCode 7 the file is
            // "softphone_update_b_7_Soft_Phone__x64_.msi". A path ending in "/" gives "installer".
            val remoteName = URI.create(release.artifactUrl).path.substringAfterLast('/')
                .replace(Regex("[^A-Za-z0-9._-]"), "_")
                .ifBlank { "installer" }
            return File(downloads, "softphone_update_${release.brand}_${release.versionCode}_$remoteName")
        }

        /**
         * Like downloadUrl, each read fetches the manifest again.
         */
        val downloadedFilePath: String
            get() = installerFile(updateClient().fetchLatest()).absolutePath

        private fun isDownloadedInstallerCurrent(
            client: SignedDesktopUpdateManifestClient,
            release: VerifiedDesktopRelease
        ): Boolean =
            updateStatus(release) == DesktopUpdateStatus.AVAILABLE && client.matches(release, installerFile(release))

        /**
         * Descarga en un hilo daemon para que una transferencia pendiente no mantenga viva
         * la aplicación.
         */
        fun downloadUpdate(onProgress: (Float) -> Unit = {}, onComplete: (Boolean) -> Unit = {}) {
            val client = updateClient()
            val release = try {
                client.fetchLatest()
            } catch (error: Exception) {
                println("$TAG Descarga bloqueada: no se pudo verificar la publicación: ${error.message}")
                onComplete(false)
                return
            }
            // This check runs on the caller's thread before the thread is created, so nothing is
            // written when the manifest is not newer.
            if (updateStatus(release) != DesktopUpdateStatus.AVAILABLE) {
                println("$TAG Descarga bloqueada: no hay una versión firmada más reciente")
                onComplete(false)
                return
            }
            Thread({
                try {
                    val destination = installerFile(release)
                    // An existing file that already matches is reused: progress jumps straight to
                    // 1 and no transfer happens.
                    if (client.matches(release, destination)) {
                        println("$TAG Instalador ${release.versionName} ya descargado y verificado")
                        onProgress(1f)
                        onComplete(true)
                        return@Thread
                    }
                    println("$TAG Descargando ${release.versionName} desde el manifiesto firmado")
                    // Progress during the transfer comes from client.download. Any exception it
                    // throws skips the success log and ends in onComplete(false).
                    client.download(release, destination, onProgress)
                    println("$TAG Descarga verificada: ${destination.length()} bytes, SHA-256 ${release.artifactSha256}")
                    onComplete(true)
                } catch (error: Exception) {
                    println("$TAG Falló la descarga verificada: ${error.message}")
                    onComplete(false)
                }
            }, "desktop-update-download").apply {
                isDaemon = true
            }.start()
        }

        /**
         * Revalida el manifiesto, copia el instalador a un directorio temporal y vuelve a
         * verificar la copia antes de lanzarla.
         */
        fun installUpdate() {
            try {
                val client = updateClient()
                val release = client.fetchLatest()
                // Each require throws IllegalArgumentException, which the outer catch turns into
                // the INSTALL_FAILED prompt, as it does for every other failing step here.
                require(updateStatus(release) == DesktopUpdateStatus.AVAILABLE) {
                    "No hay una publicación firmada más nueva para instalar"
                }
                val source = installerFile(release)
                require(client.matches(release, source)) { "El instalador descargado no coincide con el manifiesto firmado" }

                // The file that gets launched is the staged copy, checked again after copying, not
                // the file in Downloads, which could change after the earlier check.
                val staging = Files.createTempDirectory("superapp-update").toFile()
                val staged = File(staging, source.name)
                source.copyTo(staged, overwrite = true)
                require(client.matches(release, staged)) { "La copia del instalador no coincide con el manifiesto firmado" }

                // A null OS aborts before any helper script is written or process started.
                val os = currentInstallOs() ?: error("Sistema operativo sin instalador conocido")
                // Ejecutable instalado por jpackage, si existe.
                val installedApp = System.getProperty("jpackage.app-path")
                    ?.let(::File)
                    ?.takeIf(File::isFile)
                // The plan also gets this process's id. Only on Linux does it get the first
                // executable pkexec path, which may itself be null.
                val plan = desktopInstallPlan(
                    os,
                    staged,
                    installedApp,
                    ProcessHandle.current().pid(),
                    if (os == DesktopInstallOs.LINUX) linuxPrivilegeHelper() else null
                )
                // OpenInstaller only starts the command and the app keeps running.
                // InstallAndRelaunch writes the helper script into the staging directory, makes it
                // executable for the owner only, launches it and then asks the app to quit.
                when (plan) {
                    is DesktopInstallPlan.OpenInstaller -> start(plan.command)
                    is DesktopInstallPlan.InstallAndRelaunch -> {
                        val helper = File(staging, plan.scriptFileName)
                        helper.writeText(plan.script, Charsets.UTF_8)
                        helper.setExecutable(true, true)
                        // The installing flag is set before start; if start throws, the catch
                        // resets it to false.
                        DesktopUpdatePrompts.setInstalling(true)
                        start(plan.command(helper.absolutePath))
                        println("$TAG Instalador ${release.versionName} lanzado; la app se cierra para actualizarse")
                        // Quit is requested only after start returned without throwing.
                        DesktopUpdatePrompts.requestQuit()
                    }
                }
            } catch (error: Exception) {
                println("$TAG No se instala un archivo no verificado: ${error.message}")
                DesktopUpdatePrompts.setInstalling(false)
                DesktopUpdatePrompts.show(DesktopUpdatePrompt.INSTALL_FAILED)
            }
        }

        /** Lanza sin acoplar sus flujos de salida a los de la app. */
        private fun start(command: List<String>) {
            // Discarding output and error means no pipe is left for the child to fill. The
            // returned Process is neither kept nor waited on.
            ProcessBuilder(command)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
        }

        /** Primer pkexec ejecutable entre rutas fijas, o null si no hay ninguno. */
        private fun linuxPrivilegeHelper(): String? =
            listOf("/usr/bin/pkexec", "/bin/pkexec").firstOrNull { File(it).canExecute() }
    }
}
