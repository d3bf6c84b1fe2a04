package com.norravan.softphone.kmp.platform

import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.io.FilenameFilter
import javax.sound.sampled.Clip
import javax.swing.JFileChooser
import javax.swing.UIManager
import javax.swing.filechooser.FileNameExtensionFilter

/**
 * Desktop JVM implementation of RingtoneManagers.
 * Lets the user pick a ringtone file through a native or Swing file chooser.
 */
class RingtoneManagers {
    private var audioClip: Clip? = null
    private var currentCallback: RingtoneSelectionCallback? = null
    private var currentIsRBT: Boolean = false

    private var isLooping = false
    private var loopThread: Thread? = null
    private val lock = Any()

    private companion object {
        val SUPPORTED_AUDIO_EXTENSIONS = setOf("wav", "mp3", "ogg", "m4a")
    }

    /**
     * Blocks the calling thread while the dialog is open, then calls exactly one callback method.
     * A picked file that no longer exists is reported as a cancellation.
     */
    fun selectRingtone(isRBT: Boolean, callback: RingtoneSelectionCallback, title: String? = null) {
        println("RingtoneDebug - selectRingtone called, isRBT: $isRBT")
        currentCallback = callback
        currentIsRBT = isRBT

        val dialogTitle = title ?: if (isRBT) "Select RBT" else "Select Ringtone"
        val selectedFile = selectAudioFile(dialogTitle)

        if (selectedFile != null && selectedFile.exists()) {
            callback.onRingtoneSelected(selectedFile.absolutePath, currentIsRBT)
        } else {
            callback.onSelectionCancelled()
        }
    }

    /**
     * Open a native/Swing file dialog:
     *  1. Try [openNativeFileDialog] (AWT [FileDialog]).
     *  2. If that throws, fall back to [openSwingFileChooser], which uses
     *     the system Look and Feel.
     */
    private fun selectAudioFile(title: String): File? =
        runCatching {
            // A null result (user cancelled) is returned as is; only an exception from the native
            // dialog falls back to Swing.
            openNativeFileDialog(title)
        }.getOrElse {
            openSwingFileChooser(title)
        }

    private fun openNativeFileDialog(title: String): File? {
        val dialog =
            FileDialog(null as Frame?, title, FileDialog.LOAD).apply {
                filenameFilter =
                    FilenameFilter { _, name ->
                        val ext = name.substringAfterLast('.', "").lowercase()
                        // Extensions match case-insensitively, so "Ring.WAV" is listed; a name
                        // with no dot gets an empty extension and is hidden.
                        ext in SUPPORTED_AUDIO_EXTENSIONS
                    }
                isMultipleMode = false
                isAlwaysOnTop = true
            }
        dialog.isVisible = true // Blocks here until the dialog is closed
        val fileName = dialog.file ?: return null // User cancelled
        val directory = dialog.directory
        // dialog.file holds only the name, so it is joined with the directory. Without a directory
        // the name resolves against the working directory.
        return if (directory != null) File(directory, fileName) else File(fileName)
    }

    private fun openSwingFileChooser(title: String): File? {
        // Try to use the system Look and Feel so the chooser does not look
        // foreign; fall back to the default L&F on any error.
        runCatching {
            // This sets the Look and Feel for the whole process, not just this chooser.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName())
        }

        val chooser =
            JFileChooser().apply {
                dialogTitle = title
                fileFilter =
                    FileNameExtensionFilter("Audio Files", *SUPPORTED_AUDIO_EXTENSIONS.toTypedArray())
            }
        val result = chooser.showOpenDialog(null)
        return if (result == JFileChooser.APPROVE_OPTION) chooser.selectedFile else null
    }
}
