package com.norravan.softphone.kmp.platform.desktop

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.XdgBaseDirectories
import com.norravan.softphone.core_data.local.createPrivateDirectories
import com.norravan.softphone.kmp.desktop.loadAppIconImage
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Integración con el escritorio Linux de la AppImage en ejecución: el acceso del menú y su
 * icono.
 */
internal object LinuxDesktopSession {
    private const val TAG = "[DesktopIntegration]"

    /**
     * Lazy, so the identity is not resolved until a menu or icon operation first needs it.
     */
    private val identity by lazy { LinuxDesktopIdentity.current() }
    private val integration by lazy {
        LinuxMenuIntegration(
            identity = identity,
            xdg = XdgBaseDirectories.current(),
            legacyApplicationsDirectory = legacyApplicationsDirectory(),
            commands = SystemLinuxDesktopCommands,
            iconSource = ::appImageIcon,
        )
    }

    /** `null` fuera de una AppImage. */
    val appImage: AppImageRuntime?
        get() = DesktopLauncher.appImage

    val menuEntryFileName: String get() = identity.menuEntryFileName

    /** Directorio de aplicaciones bajo el home, sin pasar por `XDG_DATA_HOME`. */
    fun legacyApplicationsDirectory(): File =
        File(System.getProperty("user.home"), ".local/share/applications")

    /**
     * Crea los directorios privados de configuración y de datos; un fallo solo se registra.
     */
    fun prepareUserDirectories() {
        // Each directory is created on its own, so a failure on the config directory does not skip
        // the data directory.
        val roots = XdgBaseDirectories.current()
        listOf(roots.configHome, roots.dataHome).forEach { directory ->
            runCatching { createPrivateDirectories(directory) }
                .onFailure {
                    log.w(TAG) { "No se pudo crear ${directory.absolutePath}: ${it.message}" }
                }
        }
    }

    /**
     * Sincroniza el acceso del menú con la AppImage en ejecución; `null` si no hay AppImage o su
     * fichero no existe.
     */
    @Synchronized
    fun syncMenuEntry(
        callLinksEnabled: Boolean,
        claimCallLinks: Boolean = false,
    ): MenuEntrySync? {
        // Checked before `integration` is used, so outside an AppImage this call never builds the
        // lazy integration.
        val image = appImage?.file?.takeIf(File::isFile) ?: return null

        val result = integration.sync(image, callLinksEnabled, claimCallLinks)
        // Every outcome except REMOVED_BY_USER counts as enabled, including FOREIGN and UNCHANGED.
        menuEntry.value = result != MenuEntrySync.REMOVED_BY_USER
        when (result) {
            MenuEntrySync.WRITTEN -> {
                log.i(TAG) {
                    "Acceso del menú escrito: ${integration.menuEntryFile.absolutePath} → " +
                        image.absolutePath
                }
                // Only checked on WRITTEN, so the location warning appears once per rewrite and
                // not on every up-to-date sync.
                appImageLocationWarning(image, temporaryRoots(), downloadDirectories())
                    ?.let { reason ->
                        log.w(TAG) {
                            "La AppImage $reason: se integra igualmente, pero si se mueve o se " +
                                "borra el menú deja de abrirla hasta que se vuelva a abrir " +
                                "desde su nuevo sitio"
                        }
                    }
            }
            MenuEntrySync.UNCHANGED ->
                log.d(TAG) { "Acceso del menú al día: ${integration.menuEntryFile.absolutePath}" }
            MenuEntrySync.REMOVED_BY_USER ->
                log.i(TAG) {
                    "El usuario quitó el acceso del menú desde Ajustes: no se recrea " +
                        "(${integration.settingsFile.absolutePath})"
                }
            MenuEntrySync.FOREIGN ->
                log.w(TAG) {
                    "${integration.menuEntryFile.absolutePath} no lo escribió la app: no se toca"
                }
        }
        return result
    }

    /** Retira el acceso si apunta a una AppImage que ya no existe. */
    @Synchronized
    fun removeDeadMenuEntry() {
        // Logs only when an entry was actually removed.
        if (integration.removeDeadMenuEntry()) {
            log.i(TAG) {
                "Retirado ${integration.menuEntryFile.absolutePath}: su AppImage ya no existe"
            }
        }
    }

    /**
     * Retira el acceso a petición del usuario: no se recrea hasta que se vuelva a permitir.
     */
    @Synchronized
    fun removeMenuEntry() {
        val removed = integration.remove()
        // Cleared even when `removed` is empty, because the user's choice is recorded regardless
        // of what was on disk.
        menuEntry.value = false
        log.i(TAG) {
            "Acceso del menú quitado a petición del usuario: " +
                removed.joinToString { it.absolutePath }.ifEmpty { "no quedaba ningún .desktop nuestro" }
        }
    }

    /** Levanta el bloqueo puesto por [removeMenuEntry]. */
    @Synchronized
    fun allowMenuEntry() {
        // The stored block is lifted before the flag turns true, so listeners do not see "enabled"
        // while the block is still in place.
        integration.restore()
        menuEntry.value = true
    }

    private fun appImageIcon(): BufferedImage? {
        // El icono se busca primero dentro del AppDir de la AppImage.
        val appDir = appImage?.appDir
        // Tries `<id>.png` first, then `.DirIcon`. A missing or undecodable file falls through to
        // the next candidate, and then to the bundled icon.
        val fromAppDir = listOfNotNull(
            appDir?.let { File(it, "${identity.id}.png") },
            appDir?.let { File(it, ".DirIcon") },
        ).firstNotNullOfOrNull { file ->
            file.takeIf(File::isFile)?.let { runCatching { ImageIO.read(it) }.getOrNull() }
        }
        return fromAppDir ?: loadAppIconImage()
    }

    /**
     * Starts as `true` until a sync or removal reports otherwise.
     */
    private val menuEntry = MutableStateFlow(true)

    /**
     * Si el acceso del menú está permitido: pasa a `false` cuando el usuario lo quita y a `true`
     * cuando lo vuelve a permitir.
     */
    val menuEntryEnabled: StateFlow<Boolean> = menuEntry.asStateFlow()

    /**
     * Directorios temporales o de medios extraíbles: una AppImage bajo ellos puede desaparecer.
     */
    private fun temporaryRoots(): List<File> =
        listOf(
            "/tmp",
            "/var/tmp",
            System.getProperty("java.io.tmpdir"),
            System.getenv("XDG_RUNTIME_DIR"),
            "/media",
            "/run/media",
            "/mnt",
        )
            .mapNotNull { path -> path?.takeIf(String::isNotBlank)?.let(::File) }
            .map { leaf -> runCatching { leaf.canonicalFile }.getOrDefault(leaf) }
            .distinct()

    /**
     * XDG_DOWNLOAD_DIR comes from `user-dirs.dirs` under the config home, with `~/Downloads`
     * always added. `distinct()` drops the duplicate when both name the same path.
     */
    private fun downloadDirectories(): List<File> {
        val home = File(System.getProperty("user.home"))
        val userDirs = File(XdgBaseDirectories.current().configHome, "user-dirs.dirs")
        return listOfNotNull(
            userDirs.readTextOrNull()?.let { xdgUserDirectory(it, "XDG_DOWNLOAD_DIR", home) },
            File(home, "Downloads"),
        ).distinct()
    }

}
