/*
 * Saves downloaded bytes to files on the desktop JVM. saveMediaToDownloads writes straight into
 * the home Downloads folder, renaming on a name clash, and returns the absolute path or null.
 * saveBackofficeDownload runs on the IO dispatcher under one mutex. It first tries the directory
 * stored in DesktopPreferences, then falls back to an AWT save dialog shown on the event thread,
 * and stores the chosen folder for later calls. writeNewDownload never overwrites a file: it
 * creates files exclusively and adds " (n)" suffixes until a name is free.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core_data.local.XdgBaseDirectories
import com.norravan.softphone.kmp.desktop.DesktopPreferences
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.softphone.kmp.platform.desktop.readTextOrNull
import com.norravan.softphone.kmp.platform.desktop.xdgUserDirectory
import java.awt.EventQueue
import java.awt.FileDialog
import java.awt.KeyboardFocusManager
import java.io.File
import java.io.IOException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import java.util.concurrent.CancellationException
import kotlin.io.resolve
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lets only one saveBackofficeDownload run at a time, so two saves can't show dialogs together or
 * race on the stored directory.
 */
private val backofficeDownloadMutex = Mutex()

/**
 * Saves media to the user's Downloads directory
 */
fun saveMediaToDownloads(
    bytes: ByteArray,
    fileName: String,
    mimeType: String,
): String? {
    return try {
        // If user.home is unset, the path is resolved against the working directory.
        val userHome = System.getProperty("user.home") ?: "."
        val downloadsDir = File(userHome, "Downloads")

        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs()
        }

        // Both separators are stripped on every OS, so "a/../b.txt" becomes "b.txt" and cannot
        // leave the Downloads folder.
        val baseName = fileName.substringAfterLast('/').substringAfterLast('\\')
        // Names that end up empty, "." or "..", or contain a colon on Windows return null before
        // anything is written.
        if (baseName.isBlank() || baseName == "." || baseName == ".." || (DesktopOs.isWindows() && ':' in baseName)) {
            return null
        }

        var targetFile = File(downloadsDir, baseName)

        // Handle file name collisions
        if (targetFile.exists()) {
            // Using dotIndex > 0 keeps a leading-dot name whole: ".env" becomes ".env-<millis>"
            // and "song.mp3" becomes "song-<millis>.mp3".
            val dotIndex = baseName.lastIndexOf('.')
            val namePart = if (dotIndex > 0) baseName.substring(0, dotIndex) else baseName
            val extPart = if (dotIndex > 0) baseName.substring(dotIndex) else ""
            val uniqueName = "$namePart-${System.currentTimeMillis()}$extPart"
            targetFile = File(downloadsDir, uniqueName)
        }

        targetFile.writeBytes(bytes)
        targetFile.absolutePath
    } catch (e: Exception) {
        // Any exception, such as a failed mkdirs or write, is turned into null.
        null
    }
}

suspend fun saveBackofficeDownload(
    bytes: ByteArray,
    fileName: String,
    mimeType: String,
    dialogTitle: String,
): BackofficeDownloadResult =
    withContext(Dispatchers.IO) {
        backofficeDownloadMutex.withLock {
            val safeName = fileName.substringAfterLast('/').substringAfterLast('\\')
            if (safeName.isBlank() || safeName == "." || safeName == ".." || (DesktopOs.isWindows() && ':' in safeName)) {
                return@withLock BackofficeDownloadResult.FAILED
            }

            try {
                // A stored directory is used with no dialog. If it is not an existing absolute
                // directory, or the write throws IOException, the setting is cleared and the code
                // goes on to the dialog.
                DesktopPreferences.backofficeDownloadDirectory?.let(::File)?.let { directory ->
                    try {
                        if (!directory.isAbsolute || !directory.isDirectory) {
                            throw IOException("Stored backoffice download directory is invalid.")
                        }
                        writeNewDownload(directory, safeName, bytes)
                        return@withLock BackofficeDownloadResult.SAVED
                    } catch (_: IOException) {
                        DesktopPreferences.backofficeDownloadDirectory = null
                    }
                }

                // Closing the dialog without choosing a file gives CANCELLED.
                val selected =
                    chooseBackofficeDownload(
                        title = dialogTitle,
                        name = safeName,
                    ) ?: return@withLock BackofficeDownloadResult.CANCELLED
                // The chosen name is still written with CREATE_NEW, so picking an existing file
                // makes a suffixed copy instead of replacing it.
                writeNewDownload(selected.parentFile, selected.name, bytes)
                // The folder is stored only after a successful write.
                DesktopPreferences.backofficeDownloadDirectory = selected.parentFile.absolutePath
                BackofficeDownloadResult.SAVED
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the catch-all below can't turn it into FAILED.
                throw error
            } catch (_: Exception) {
                BackofficeDownloadResult.FAILED
            }
        }
    }

private fun chooseBackofficeDownload(
    title: String,
    name: String,
): File? {
    val startDirectory = systemDownloadDirectory()
    var selected: File? = null
    // invokeAndWait shows the dialog on the AWT event thread and blocks this IO thread until it
    // closes. selected is set there and read afterwards.
    EventQueue.invokeAndWait {
        // The focused window, if there is one, owns the dialog so it stays above the app. The when
        // is needed because FileDialog has separate Dialog and Frame constructors.
        val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow
        val dialog =
            when (owner) {
                is java.awt.Dialog -> FileDialog(owner, title, FileDialog.SAVE)
                is java.awt.Frame -> FileDialog(owner, title, FileDialog.SAVE)
                else -> FileDialog(null as java.awt.Frame?, title, FileDialog.SAVE)
            }
        try {
            startDirectory?.let { dialog.directory = it.absolutePath }
            dialog.file = name
            dialog.isVisible = true
            // files is empty on cancel, which gives null.
            selected = dialog.files.firstOrNull()?.absoluteFile
        } finally {
            dialog.dispose()
        }
    }
    return selected
}

private fun systemDownloadDirectory(): File? {
    val home = System.getProperty("user.home")?.let(::File) ?: return null
    val key = "XDG_DOWNLOAD_DIR"
    val directory =
        when {
            // On Linux, the XDG_DOWNLOAD_DIR variable is passed to xdgUserDirectory as one
            // "KEY=value" line. If it is missing, user-dirs.dirs in the XDG config home is read
            // instead.
            DesktopOs.isLinux() -> {
                System
                    .getenv(key)
                    ?.let { xdgUserDirectory("$key=$it", key, home) }
                    ?: File(XdgBaseDirectories.current().configHome, "user-dirs.dirs")
                        .readTextOrNull()?.let { xdgUserDirectory(it, key, home) }
            }

            DesktopOs.isMac() -> File(home, "Downloads")

            else -> null
        }
    return directory?.takeIf(File::isDirectory)
}

private fun writeNewDownload(
    directory: File,
    name: String,
    bytes: ByteArray,
) {
    // For example, "report.tar.gz" gives stem "report.tar" and extension ".gz", and its next
    // candidate is "report.tar (1).gz". ".bashrc" has no extension and becomes ".bashrc (1)".
    val extensionStart = name.lastIndexOf('.').takeIf { it > 0 } ?: name.length
    val stem = name.substring(0, extensionStart)
    val extension = name.substring(extensionStart)
    var suffix = 0
    // Try "name", then "stem (1).ext", "stem (2).ext", ... until a new file can be created
    while (true) {
        val candidate = directory.resolve(if (suffix == 0) name else "$stem ($suffix)$extension").toPath()
        val stream =
            try {
                // CREATE_NEW checks for the file and creates it in one step, so a file that
                // appears between tries is never overwritten. Only FileAlreadyExistsException
                // moves on to the next suffix.
                Files.newOutputStream(
                    candidate,
                    StandardOpenOption.CREATE_NEW,
                    StandardOpenOption.WRITE,
                )
            } catch (_: FileAlreadyExistsException) {
                suffix++
                continue
            }
        try {
            stream.use { it.write(bytes) }
            return
        } catch (error: IOException) {
            // A partly written file is deleted before the error is rethrown. If the delete fails,
            // that failure does not replace the original error.
            runCatching { Files.deleteIfExists(candidate) }
            throw error
        }
    }
}
