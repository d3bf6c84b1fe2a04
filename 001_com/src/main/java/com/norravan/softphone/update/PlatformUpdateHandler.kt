/*
 * Checks, downloads and installs desktop updates, using a signed manifest that
 * SignedDesktopUpdateManifestClient fetches for every network step. The instance methods are thin
 * adapters: they log, raise prompts through DesktopUpdatePrompts, or forward to the companion
 * functions. Each companion operation fetches the latest verified release again and compares it
 * with the version built into this app. It acts only when the status is AVAILABLE. Downloads run
 * on a daemon thread and report through callbacks. Installation re-verifies the file, stages and
 * re-verifies a copy, then launches it according to a per-OS plan.
 */
package com.norravan.softphone.update

import java.awt.Desktop
import java.io.File
import java.io.IOException
import java.net.URI
import java.nio.file.Files
import java.time.ZoneOffset

/**
 * Actualizaciones del escritorio a partir de un manifiesto firmado.
 */
class PlatformUpdateHandler {
    /**
     * Fixed identity of this build, independent of the manifest.
     */
    val packageName: String
        get() = "com.norravan.softphone"

    /**
     * Same value as the installed version code that updateStatus passes to the comparison.
     */
    val versionCode: Int
        get() = 4

    /** Without Play Store in desktop, this is always false — check manifest instead */
    val checksStoreStatus: Boolean
        get() = false

    /**
     * Only logs, with no prompt; the same holds for the downloaded and need-update dialogs.
     */
    fun showUpdateAvailableDialog() {
        println("[DesktopUpdate] Actualización disponible")
    }

    fun showUpdateDownloadedDialog(isMandatory: Boolean) {
        println("[DesktopUpdate] Actualización ya descargada (obligatoria: $isMandatory)")
    }

    fun showBlockedDialog() {
        println("[DesktopUpdate] Versión bloqueada por el servidor")
        // Once BLOCKED is shown, DesktopUpdatePrompts neither replaces it with another prompt nor
        // lets dismiss clear it.
        DesktopUpdatePrompts.show(DesktopUpdatePrompt.BLOCKED)
    }

    fun showNotRegisteredDialog() {
        println("[DesktopUpdate] Versión no registrada en el servidor")
        // DesktopUpdatePrompts may drop this after its first showing per machine and version, as
        // recorded in Preferences.
        DesktopUpdatePrompts.show(DesktopUpdatePrompt.NOT_REGISTERED)
    }

    fun showNeedUpdateDialog() {
        println("[DesktopUpdate] Actualización obligatoria")
    }

    fun showError(message: String) {
        println("[DesktopUpdate] Error: $message")
        // Ignored while a BLOCKED prompt is on screen.
        DesktopUpdatePrompts.show(DesktopUpdatePrompt.CHECK_FAILED)
    }

    /**
     * Hits the network on every call, and any failure (fetch, signature, file check) is reported
     * as false rather than thrown.
     */
    fun isApkDownloaded(): Boolean = try {
        val client = updateClient()
        val release = client.fetchLatest()
        isDownloadedInstallerCurrent(client, release)
    } catch (error: Exception) {
        println("[DesktopUpdate] No hay una descarga verificada disponible: ${error.message}")
        false
    }

    /**
     * Returns Unit; the outcome reaches the user only through prompts or the app quitting.
     */
    fun installApk() = installUpdate()

    fun startDownload() {
        downloadUpdate()
    }

    companion object {
        /**
         * A new client per call, with nothing cached, so every operation below re-fetches and
         * re-verifies the manifest.
         */
        private fun updateClient(): SignedDesktopUpdateManifestClient =
            SignedDesktopUpdateManifestClient.forCurrentDesktop()

        /**
         * Compares the manifest's version against the name and code built into this app; only
         * AVAILABLE lets downloading or installing proceed.
         */
        private fun updateStatus(release: VerifiedDesktopRelease): DesktopUpdateStatus =
            desktopUpdateStatusForVersions(
                policyVersionName = release.versionName,
                policyVersionCode = release.versionCode,
                installedVersionName = "26.11.27",
                installedVersionCode = 4,
            )

        fun checkForUpdate(): DesktopUpdateCheckResult {
            // Fallar cerrado antes de tocar la red: sin clave pública no hay forma de validar
            // lo que llegue.
            if (!isDesktopUpdateSourceConfigured("https://updates.example/desktop", "")) {
                println("[DesktopUpdate] Actualizaciones de escritorio apagadas: el build no lleva la clave pública del manifiesto")
                return DesktopUpdateCheckResult(
                    status = DesktopUpdateStatus.NOT_SUPPORTED,
                    reason = DesktopUpdateFailureReason.SOURCE_NOT_CONFIGURED,
                )
            }
            // Any exception from the fetch or the comparison ends in the catch, so this never
            // throws to the caller.
            return try {
                val release = updateClient().fetchLatest()
                val status = updateStatus(release)
                // publishedAt is rendered as an ISO year-month-day in UTC, so the shown date can
                // differ from the user's local date near midnight.
                DesktopUpdateCheckResult(
                    status = status,
                    publishedAt = release.publishedAt
                        .atZone(ZoneOffset.UTC)
                        .toLocalDate()
                        .toString(),
                )
            } catch (error: Exception) {
                println("[DesktopUpdate] No se pudo verificar el manifiesto firmado: ${error.message}")
                // The failure reason is derived from the exception's kind by
                // classifyDesktopUpdateFailure.
                DesktopUpdateCheckResult(
                    status = DesktopUpdateStatus.ERROR,
                    reason = classifyDesktopUpdateFailure(error),
                )
            }
        }

        /**
         * Donde se deja el instalador: en Descargas, con marca, código de versión y el nombre
         * remoto saneado.
         */
        private fun installerFile(release: VerifiedDesktopRelease): File {
            val downloadsDirectory = File(System.getProperty("user.home"), "Downloads")
            // URI.path is decoded, so a URL ending in "/Soft%20Phone.msi" gives "Soft Phone.msi",
            // which the next line turns into "Soft_Phone.msi"; a URL ending in "/" gives a blank
            // name and falls back to "installer".
            val remoteName = URI.create(release.artifactUrl).path.substringAfterLast('/')
            val safeName = remoteName.replace(Regex("[^A-Za-z0-9._-]"), "_").ifBlank { "installer" }
            return File(downloadsDirectory, "softphone_update_${release.brand}_${release.versionCode}_$safeName")
        }

        /** El artefacto vigente según el manifiesto firmado. */
        val downloadUrl: String
            get() = updateClient().fetchLatest().artifactUrl

        /**
         * Fetches the manifest on every read and throws if that fails.
         */
        val downloadedFilePath: String
            get() = installerFile(updateClient().fetchLatest()).absolutePath

        /**
         * Una descarga solo vale si hay una versión más nueva y el archivo vuelve a coincidir
         * con la publicación firmada.
         */
        private fun isDownloadedInstallerCurrent(
            client: SignedDesktopUpdateManifestClient,
            release: VerifiedDesktopRelease,
        ): Boolean = updateStatus(release) == DesktopUpdateStatus.AVAILABLE &&
            client.matches(release, installerFile(release))

        /**
         * Descarga verificada de la última versión firmada del escritorio.
         */
        fun downloadUpdate(
            onProgress: (Float) -> Unit = {},
            onComplete: (Boolean) -> Unit = {},
        ) {
            // The manifest is fetched on the caller's thread, so fetch failures and "nothing
            // newer" are reported through onComplete before any thread starts.
            val client = updateClient()
            val release = try {
                client.fetchLatest()
            } catch (error: Exception) {
                println("[DesktopUpdate] Descarga bloqueada: no se pudo verificar la publicación: ${error.message}")
                onComplete(false)
                return
            }
            if (updateStatus(release) != DesktopUpdateStatus.AVAILABLE) {
                println("[DesktopUpdate] Descarga bloqueada: no hay una versión firmada más reciente")
                onComplete(false)
                return
            }

            val worker = Thread({
                try {
                    val destination = installerFile(release)
                    // An installer already present that matches the signed release is reused;
                    // progress jumps straight to 1 with no download.
                    if (client.matches(release, destination)) {
                        println("[DesktopUpdate] Instalador ${release.versionName} ya descargado y verificado")
                        onProgress(1f)
                        onComplete(true)
                        return@Thread
                    }
                    println("[DesktopUpdate] Descargando ${release.versionName} desde el manifiesto firmado")
                    // destination is derived from brand, version code and remote name, so each
                    // release gets its own file.
                    client.download(release, destination, onProgress)
                    println("[DesktopUpdate] Descarga verificada: ${destination.length()} bytes, SHA-256 ${release.artifactSha256}")
                    onComplete(true)
                } catch (error: Exception) {
                    println("[DesktopUpdate] Falló la descarga verificada: ${error.message}")
                    onComplete(false)
                }
            }, "desktop-update-download")
            // A daemon thread does not keep the JVM alive. Both callbacks run on this worker
            // thread, not the caller's.
            worker.isDaemon = true
            worker.start()
        }

        /**
         * Verifica el instalador otra vez, lo copia a un directorio temporal, verifica la copia
         * y lo lanza según el plan del sistema operativo.
         */
        fun installUpdate() {
            try {
                val client = updateClient()
                val release = client.fetchLatest()
                if (updateStatus(release) != DesktopUpdateStatus.AVAILABLE) {
                    throw IllegalArgumentException("No hay una publicación firmada más nueva para instalar")
                }
                val installer = installerFile(release)
                // The file sits in the user's Downloads folder and may have changed since it was
                // downloaded, so it is checked again against the manifest.
                if (!client.matches(release, installer)) {
                    throw IllegalArgumentException("El instalador descargado no coincide con el manifiesto firmado")
                }

                // The copy goes to a fresh temp directory and is verified again, so the file that
                // gets launched is exactly the one that was just checked.
                val staging = Files.createTempDirectory("superapp-update").toFile()
                val stagedInstaller = File(staging, installer.name)
                installer.copyTo(stagedInstaller, overwrite = true)
                if (!client.matches(release, stagedInstaller)) {
                    throw IllegalArgumentException("La copia del instalador no coincide con el manifiesto firmado")
                }

                val os = currentInstallOs()
                    ?: throw IllegalStateException("Sistema operativo sin instalador conocido")
                // Ruta de la app instalada que expone jpackage, si existe como archivo.
                val installedApp = System.getProperty("jpackage.app-path")?.let(::File)?.takeIf(File::isFile)
                // The plan is built from the staged copy, never from the file in Downloads; the
                // helper is looked up only on Linux.
                val plan = desktopInstallPlan(
                    os = os,
                    installer = stagedInstaller,
                    installedAppImage = installedApp,
                    ownPid = ProcessHandle.current().pid(),
                    privilegeHelper = if (os == DesktopInstallOs.LINUX) linuxPrivilegeHelper() else null,
                )
                // OpenInstaller starts the installer and leaves the app running;
                // InstallAndRelaunch writes the plan's script beside the staged copy and then
                // shuts the app down.
                when (plan) {
                    is DesktopInstallPlan.OpenInstaller -> start(plan.command)
                    is DesktopInstallPlan.InstallAndRelaunch -> {
                        val script = File(staging, plan.scriptFileName)
                        script.writeText(plan.script, Charsets.UTF_8)
                        script.setExecutable(true, true)
                        // Set before the launch so the UI can show that installation is under way;
                        // if start throws, the catch block resets it to false.
                        DesktopUpdatePrompts.setInstalling(true)
                        start(plan.command(script.absolutePath))
                        println("[DesktopUpdate] Instalador ${release.versionName} lanzado; la app se cierra para actualizarse")
                        // Quits through the hook the app registered, or calls exitProcess(0) when
                        // none is set.
                        DesktopUpdatePrompts.requestQuit()
                    }
                }
            } catch (error: Exception) {
                // Every failure, including a failed launch, ends here and shows INSTALL_FAILED
                // unless a BLOCKED prompt is on screen.
                println("[DesktopUpdate] No se instala un archivo no verificado: ${error.message}")
                DesktopUpdatePrompts.setInstalling(false)
                DesktopUpdatePrompts.show(DesktopUpdatePrompt.INSTALL_FAILED)
            }
        }

        /**
         * Returns once the process is spawned, without waiting for it; its output and error
         * streams are discarded.
         */
        @Throws(IOException::class)
        private fun start(command: List<String>) {
            ProcessBuilder(command)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
        }

        /** Primer pkexec ejecutable en rutas absolutas conocidas, o null. */
        private fun linuxPrivilegeHelper(): String? =
            listOf("/usr/bin/pkexec", "/bin/pkexec").firstOrNull { File(it).canExecute() }
    }

    /**
     * Opens the artifact URL from the signed manifest in the browser. It does nothing when
     * java.awt.Desktop is unsupported, and only logs when the fetch fails.
     */
    fun openStore() {
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(URI(downloadUrl))
            }
        } catch (error: Exception) {
            println("[DesktopUpdate] No se abre el instalador porque el manifiesto no se pudo verificar: ${error.message}")
        }
    }

    /**
     * Only logs the code.
     */
    fun handleUpdateResult(resultCode: Int) {
        println("[DesktopUpdate] Update result: $resultCode")
    }

    /**
     * Forwards to the companion check, including its early NOT_SUPPORTED return when the update
     * source is not configured.
     */
    fun checkForDesktopUpdateAvailable(): DesktopUpdateCheckResult = checkForUpdate()

    /**
     * The same path as startDownload, but with the caller's callbacks, which run on the worker
     * thread or synchronously on early failure.
     */
    fun downloadWithProgress(onProgress: (Float) -> Unit, onComplete: (Boolean) -> Unit) {
        downloadUpdate(onProgress, onComplete)
    }
}
