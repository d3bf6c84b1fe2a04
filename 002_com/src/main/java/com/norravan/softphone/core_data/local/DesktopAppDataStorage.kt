/*
 * Places the app's data under a per-OS base folder plus fixed brand and environment subfolders,
 * creating them on demand. Every path getter goes through appDataDirectory, so each call resolves
 * and creates the tree again. initializeStorage runs once per data folder and is guarded by a
 * marker file. When the current folders are empty, it moves files from older home-directory
 * locations and then deletes those locations.
 */
package com.norravan.softphone.core_data.local

import java.io.File
import java.time.Instant
import java.util.Locale
import java.util.prefs.Preferences

object DesktopAppDataStorage {

    private val brandDirectoryName: String
        get() = "mcn"

    private val environmentDirectoryName: String
        get() = "production"

    private const val APP_ROOT_DIRECTORY_NAME = "TorbeTo"
    private const val SUPPORT_DIRECTORY_NAME = "support"
    private const val INIT_MARKER_NAME = ".storage_initialized"
    private const val LEGACY_PREFERENCES_NODE = "com/norravan/softphone/kmp"

    /**
     * Example: on Linux with XDG_DATA_HOME unset, this gives
     * ~/.local/share/TorbeTo/mcn/production. If createPrivateDirectories throws, plain mkdirs
     * still creates the folder, but without owner-only permissions.
     */
    fun appDataDirectory(): File {
        val target = resolveBaseDataDirectory()
            .resolve(brandDirectoryName)
            .resolve(environmentDirectoryName)
        if (!target.isDirectory) {
            runCatching { createPrivateDirectories(target) }
                .onFailure { target.mkdirs() }
        }
        return target
    }

    fun databaseDirectory(): File {
        return appDataDirectory()
            .resolve("database")
            .apply { mkdirs() }
    }

    fun databaseFile(): File = databaseDirectory().resolve("app_database.db")

    fun dataStoreDirectory(): File {
        return appDataDirectory()
            .resolve("datastore")
            .apply { mkdirs() }
    }

    fun supportDirectory(): File {
        return appDataDirectory()
            .resolve(SUPPORT_DIRECTORY_NAME)
            .apply { mkdirs() }
    }

    fun lockFile(): File = supportDirectory().resolve("app.lock")

    fun windowPreferencesNodePath(): String = "com/norravan/softphone/$brandDirectoryName/$environmentDirectoryName"

    /**
     * The marker is written only after migration and cleanup return. If a copy throws, no marker
     * exists and the next call retries. Once the marker is present, every check is skipped.
     */
    fun initializeStorage() {
        val marker = appDataDirectory().resolve(INIT_MARKER_NAME)
        if (marker.exists()) return

        // Migration and cleanup are skipped when the current database or datastore folder holds
        // any file. In that case existing data is never overwritten and legacy files stay on disk.
        if (!hasCurrentStorageData()) {
            migrateLegacyData()
            // Cleanup deletes whole legacy folders, including any file that moveFileIfNeeded left
            // behind because its target already existed.
            cleanupLegacyArtifacts()
        }

        marker.writeText("initialized=${Instant.now()}")
    }

    fun clearCurrentAndLegacyStorage() {
        clearCurrentStorage()
        cleanupLegacyArtifacts()
    }

    fun clearCurrentStorage() {
        // The support folder, which holds app.lock, is kept. If listFiles returns null, nothing is
        // deleted.
        appDataDirectory().listFiles()
            ?.filter { it.name != SUPPORT_DIRECTORY_NAME }
            ?.forEach { it.deleteRecursively() }
        removeCurrentPreferencesNode()
    }

    private fun hasCurrentStorageData(): Boolean {
        // Both getters create their folders, so this check leaves empty directories behind.
        val databaseDir = databaseDirectory()
        val dataStoreDir = dataStoreDirectory()
        return databaseDir.listFiles()?.isNotEmpty() == true ||
            dataStoreDir.listFiles()?.isNotEmpty() == true
    }

    private fun migrateLegacyData() {
        migrateLegacyDatabaseFiles()
        migrateLegacyDataStoreFiles()
    }

    private fun migrateLegacyDatabaseFiles() {
        val legacyDir = legacyDatabaseDirectory
        val targetDir = databaseDirectory()
        // The write-ahead log and shared-memory files move with the database, so changes still
        // held in the WAL stay with it.
        listOf("app_database.db", "app_database.db-wal", "app_database.db-shm").forEach { fileName ->
            moveFileIfNeeded(legacyDir.resolve(fileName), targetDir.resolve(fileName))
        }
    }

    private fun migrateLegacyDataStoreFiles() {
        val legacyDir = legacyDataStoreDirectory
        val targetDir = dataStoreDirectory()
        legacyDir.listFiles()
            ?.filter(File::isFile)
            ?.forEach { legacyFile ->
                moveFileIfNeeded(legacyFile, targetDir.resolve(legacyFile.name))
            }
    }

    private fun cleanupLegacyArtifacts() {
        legacyDatabaseDirectory.deleteRecursively()
        legacyBrandDirectory.deleteRecursively()
        legacyLockFile.delete()
        removeLegacyPreferencesNode()
    }

    private fun moveFileIfNeeded(source: File, target: File) {
        // A missing source or an existing target makes the call do nothing, so a rerun moves only
        // what is left.
        if (!source.exists() || target.exists()) return
        target.parentFile?.mkdirs()
        // Copying and then deleting also works across filesystems. The source is deleted only if
        // copyTo did not throw.
        source.copyTo(target, overwrite = false)
        source.delete()
    }

    private fun removeLegacyPreferencesNode() {
        // Errors from the preferences store are swallowed. flush makes the removal persistent.
        runCatching {
            val root = Preferences.userRoot()
            if (root.nodeExists(LEGACY_PREFERENCES_NODE)) {
                root.node(LEGACY_PREFERENCES_NODE).removeNode()
                root.flush()
            }
        }
    }

    private fun removeCurrentPreferencesNode() {
        runCatching {
            val root = Preferences.userRoot()
            val currentNodePath = windowPreferencesNodePath()
            if (root.nodeExists(currentNodePath)) {
                root.node(currentNodePath).removeNode()
                root.flush()
            }
        }
    }

    private fun resolveBaseDataDirectory(): File {
        // The lowercased os.name is matched by substring. Names without "win" or "mac", such as
        // Linux, use the XDG rules.
        val operatingSystem = System.getProperty("os.name", "").lowercase(Locale.ROOT)
        val base = when {
            "win" in operatingSystem -> {
                System.getenv("LOCALAPPDATA")
                    ?.takeIf { it.isNotBlank() }
                    ?.let(::File)
                    ?: File(System.getProperty("user.home"), "AppData/Local")
            }

            "mac" in operatingSystem -> {
                File(System.getProperty("user.home"), "Library/Application Support")
            }

            else -> legacyRelativeDataHome() ?: XdgBaseDirectories.current().dataHome
        }
        return base.resolve(APP_ROOT_DIRECTORY_NAME)
    }

    /**
     * Uses a relative XDG_DATA_HOME only when it already contains the app root directory;
     * otherwise the standard absolute XDG handling applies.
     */
    private fun legacyRelativeDataHome(): File? = System.getenv("XDG_DATA_HOME")
        ?.takeIf { it.isNotBlank() }
        ?.let(::File)
        ?.takeIf { legacyDirectory -> !legacyDirectory.isAbsolute && legacyDirectory.resolve(APP_ROOT_DIRECTORY_NAME).isDirectory }

    private val legacyDatabaseDirectory: File
        get() = File(System.getProperty("user.home"), ".softphone-$brandDirectoryName")

    private val legacyBrandDirectory: File
        get() = File(System.getProperty("user.home"), ".MCN")

    private val legacyDataStoreDirectory: File
        get() = legacyBrandDirectory.resolve("datastore")

    private val legacyLockFile: File
        get() = File(System.getProperty("user.home"), ".mcn-softphone.lock")
}
