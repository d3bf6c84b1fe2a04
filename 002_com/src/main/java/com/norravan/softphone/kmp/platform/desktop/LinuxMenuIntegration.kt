package com.norravan.softphone.kmp.platform.desktop

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.XdgBaseDirectories
import com.norravan.softphone.core_data.local.createPrivateDirectories
import java.awt.image.BufferedImage
import java.io.File
import java.util.Properties

/**
 * Gestiona la entrada del menú de aplicaciones de una instalación de
 * Linux (AppImage).
 *
 * La entrada `.desktop` se escribe en `xdg.dataHome/applications` y los
 * iconos obtenidos de [iconSource] se instalan en el tema hicolor
 * (`xdg.dataHome/icons/hicolor`). La ruta del AppImage se recibe por
 * parámetro en cada sincronización. La baja voluntaria del menú se guarda
 * en un archivo de ajustes local bajo `xdg.configHome`.
 */
internal class LinuxMenuIntegration(
    private val identity: LinuxDesktopIdentity,
    private val xdg: XdgBaseDirectories,
    private val legacyApplicationsDirectory: File,
    private val commands: LinuxDesktopCommands,
    private val iconSource: () -> BufferedImage?,
) {
    val applicationsDirectory: File
        get() = File(xdg.dataHome, "applications")

    val menuEntryFile: File
        get() = File(applicationsDirectory, identity.menuEntryFileName)

    val iconTheme: File
        get() = File(xdg.dataHome, "icons/hicolor")

    fun iconFile(size: Int): File =
        File(iconTheme, "${size}x$size/apps/${identity.id}.png")

    private val mimeAppsFile: File
        get() = File(xdg.configHome, "mimeapps.list")

    val settingsFile: File
        get() = File(
            xdg.configHome,
            "TorbeTo/${identity.id}/desktop-integration.properties",
        )

    /**
     * `distinct` keeps one directory from being scanned twice when both paths are the same.
     */
    private fun legacyHandlerFiles(): List<File> =
        listOf(applicationsDirectory, legacyApplicationsDirectory)
            .distinct()
            .map { File(it, identity.legacyHandlerFileName) }

    /**
     * Includes the call link schemes even when they are disabled, so removal strips them either
     * way.
     */
    private fun ownMimeTypes(): List<String> =
        (listOf(identity.uriScheme) + CALL_LINK_SCHEMES).map { "x-scheme-handler/$it" }

    /** True when the app menu entry is not opted out. */
    fun isMenuEntryEnabled(): Boolean = readSettings().getProperty("menuEntry") != "removed"

    /**
     * Creates/updates the menu entry for the given AppImage. No-op when
     * the user has removed it, or when the entry file exists but was not
     * written by us (we never overwrite handlers we didn't write). Missing
     * icons are repaired even on an otherwise unchanged entry.
     */
    fun sync(appImage: File, callLinksEnabled: Boolean, claimCallLinks: Boolean = false): MenuEntrySync {
        // Checked before anything is created, so an opted-out install gets no settings file,
        // entry, icons or defaults.
        if (!isMenuEntryEnabled()) return MenuEntrySync.REMOVED_BY_USER

        ensureSettingsFile()
        val existing = menuEntryFile.readTextOrNull()
        // A foreign entry stops the whole sync. Icons, legacy handlers and defaults are left alone
        // too.
        if (existing != null && !isManagedDesktopEntry(existing)) return MenuEntrySync.FOREIGN

        val schemes = buildList {
            add(identity.uriScheme)
            if (callLinksEnabled) addAll(CALL_LINK_SCHEMES)
        }
        val content = linuxMenuEntry(
            identity,
            appImage.absolutePath,
            schemes,
        )
        // Also true when no entry exists yet. A rewritten entry forces the icons to be rendered
        // again.
        val written = existing != content
        if (written) {
            createPrivateDirectories(applicationsDirectory)
            writeAtomically(menuEntryFile, content.toByteArray(Charsets.UTF_8))
        }

        // Icon failures are logged and counted as no change, so the entry, legacy cleanup and
        // defaults below still run.
        val iconsChanged = runCatching { syncIcons(force = written) }
            .onFailure { log.w(TAG) { "No se pudieron instalar los iconos: ${it.message}" } }
            .getOrDefault(false)

        // Runs after the entry is written. The names of retired handlers are passed on so call
        // links that pointed at them move to the current entry.
        val retired = removeOwnLegacyHandlers()
        if (written || retired.isNotEmpty()) {
            commands.refreshDesktopDatabase(applicationsDirectory)
        }
        if (iconsChanged) commands.refreshIconCache(iconTheme)
        claimDefaults(
            callLinksEnabled = callLinksEnabled,
            claimCallLinks = claimCallLinks,
            retiredHandlers = retired.mapTo(mutableSetOf()) { it.name },
        )
        return if (written) MenuEntrySync.WRITTEN else MenuEntrySync.UNCHANGED
    }

    /**
     * Hace de la entrada actual el manejador por defecto de su esquema y,
     * si se pide, de los enlaces de llamada. Si en esta sincronización se
     * retiraron manejadores heredados, los enlaces de llamada que apuntaban
     * a ellos pasan también a la entrada actual.
     */
    private fun claimDefaults(
        callLinksEnabled: Boolean,
        claimCallLinks: Boolean,
        retiredHandlers: Set<String>,
    ) {
        val own = identity.menuEntryFileName
        if (commands.defaultHandler(identity.ownSchemeMimeType) != own) {
            commands.setDefaultHandler(own, identity.ownSchemeMimeType)
        }
        // Call links are taken only when asked, or when a handler retired in this sync held them.
        // Handlers set by other applications are otherwise kept.
        if (callLinksEnabled && (claimCallLinks || retiredHandlers.isNotEmpty())) {
            for (mimeType in CALL_LINK_SCHEMES.map { "x-scheme-handler/$it" }) {
                val current = commands.defaultHandler(mimeType)
                if (current != own && (claimCallLinks || current in retiredHandlers)) {
                    commands.setDefaultHandler(own, mimeType)
                }
            }
        }
    }

    /**
     * Retira la entrada del menú, los manejadores heredados propios, los
     * iconos y las asociaciones propias, y guarda la baja en los ajustes
     * para que [sync] no vuelva a crear la entrada.
     */
    fun remove(): List<File> {
        // The opt-out is saved first, so later syncs stay off even if deleting the entry fails.
        writeMenuEntrySetting(enabled = false)
        val removed = mutableListOf<File>()
        val text = menuEntryFile.readTextOrNull()
        // An entry not written by this class is kept, and its name never reaches `mimeapps.list`
        // cleanup.
        if (text != null && isManagedDesktopEntry(text)) {
            if (menuEntryFile.delete()) removed += menuEntryFile
        }
        removed += removeOwnLegacyHandlers()
        val iconsRemoved = removeIcons()
        // `mimeapps.list` is cleaned only of the names of files actually deleted here.
        if (removed.isNotEmpty()) {
            removeFromMimeApps(removed.mapTo(mutableSetOf()) { it.name })
            commands.refreshDesktopDatabase(applicationsDirectory)
        }
        if (iconsRemoved) commands.refreshIconCache(iconTheme)
        return removed
    }

    /** Reactiva el menú; solo cambia ese ajuste. */
    fun restore() {
        writeMenuEntrySetting(enabled = true)
    }

    /**
     * Retires our entry when it points at a launcher that no longer
     * exists (e.g. the AppImage was deleted). Never touches entries
     * not written by us.
     */
    fun removeDeadMenuEntry(): Boolean {
        val content = menuEntryFile.readTextOrNull() ?: return false
        if (!isManagedDesktopEntry(content)) return false

        // A managed entry without `TryExec` is kept, since there is no launcher path to check.
        val launcher = desktopEntryValue(content, "TryExec")
            ?.let(::desktopStringUnescape)
            ?: return false
        if (File(launcher).isFile) return false
        // If the delete fails, icons and associations stay as they are.
        if (!menuEntryFile.delete()) return false

        val iconsRemoved = removeIcons()
        removeFromMimeApps(setOf(menuEntryFile.name))
        commands.refreshDesktopDatabase(applicationsDirectory)
        if (iconsRemoved) commands.refreshIconCache(iconTheme)
        return true
    }

    /** Retira los manejadores heredados creados por esta identidad de despliegue. */
    private fun removeOwnLegacyHandlers(): List<File> =
        legacyHandlerFiles().filter { file ->
            val text = file.readTextOrNull()
            // `&&` short-circuits, so only our own handlers are deleted. The list holds only files
            // whose delete succeeded.
            text != null && isOwnLegacyHandler(text, identity.name) && file.delete()
        }

    /** Removes the icons we installed. */
    private fun removeIcons(): Boolean {
        val removed = LINUX_ICON_SIZES.map(::iconFile).filter { it.isFile && it.delete() }
        // Bumps the theme directory's modification time so tools that check it see the change.
        if (removed.isNotEmpty()) iconTheme.setLastModified(System.currentTimeMillis())
        return removed.isNotEmpty()
    }

    /**
     * Strips our type associations from `mimeapps.list`, so removal leaves
     * no stale routing behind for future handlers of the same types.
     */
    private fun removeFromMimeApps(desktopFiles: Set<String>) {
        val text = mimeAppsFile.readTextOrNull() ?: return
        val cleaned = mimeAppsWithout(
            text,
            ownMimeTypes(),
            desktopFiles,
        )
        if (cleaned != text) {
            writeAtomically(mimeAppsFile, cleaned.toByteArray(Charsets.UTF_8))
        }
    }

    // -- Icons ------------------------------------------------------------

    private fun syncIcons(force: Boolean): Boolean {
        // Without `force`, rendering is skipped only when every size is already present.
        if (!force && LINUX_ICON_SIZES.all { iconFile(it).isFile }) return false
        val source = iconSource() ?: run {
            log.w(TAG) { "Sin icono de origen para el menú de aplicaciones" }
            return false
        }
        val natural = maxOf(source.width, source.height)
        var changed = false
        // No upscaling. A 256×128 source has natural 256, so larger sizes are skipped.
        for (size in LINUX_ICON_SIZES.filter { it <= natural }) {
            val target = iconFile(size)
            val bytes = renderIconPng(source, size)
            // Identical bytes are not rewritten, so an unchanged icon set triggers no cache
            // refresh.
            if (target.isFile && target.readBytes().contentEquals(bytes)) continue

            createPrivateDirectories(target.parentFile)
            writeAtomically(target, bytes)
            changed = true
        }
        if (changed) iconTheme.setLastModified(System.currentTimeMillis())
        return changed
    }

    // -- Local opt-out ------------------------------------------------------

    private fun readSettings(): Properties =
        Properties().apply {
            // A missing or unreadable file gives empty properties, which counts as enabled.
            runCatching { settingsFile.reader(Charsets.UTF_8).use(::load) }
        }

    private fun ensureSettingsFile() {
        // Only creates the file. An existing file is never changed here.
        if (settingsFile.exists()) return

        createPrivateDirectories(settingsFile.parentFile)
        writeAtomically(settingsFile, settingsText(emptyList(), enabled = true).toByteArray())
    }

    /** Writes only the local menu setting, preserving the other lines. */
    private fun writeMenuEntrySetting(enabled: Boolean) {
        val current = settingsFile.readTextOrNull()
        val updated = settingsText(current?.lines().orEmpty(), enabled)
        if (updated == current) return

        createPrivateDirectories(settingsFile.parentFile)
        writeAtomically(settingsFile, updated.toByteArray())
    }

    private fun settingsText(existingLines: List<String>, enabled: Boolean): String {
        val setting = "menuEntry=${if (enabled) "enabled" else "removed"}"
        // `lines()` on text ending in "\n" yields a trailing empty string. Dropping it keeps blank
        // lines from piling up.
        val baseLines = existingLines.dropLastWhile(String::isEmpty)
        // The key matches with spaces around it ignored, so " menuEntry =x" is replaced as well.
        fun isSetting(line: String) = line.substringBefore('=').trim() == "menuEntry"
        val lines = when {
            // Every matching line is replaced; all other lines are kept in order.
            baseLines.any(::isSetting) -> baseLines.map { if (isSetting(it)) setting else it }
            baseLines.isEmpty() -> listOf("# menuEntry: enabled | removed", setting)
            else -> baseLines + setting
        }
        return lines.joinToString("\n", postfix = "\n")
    }

    private companion object {
        const val TAG = "[DesktopIntegration]"
    }
}
