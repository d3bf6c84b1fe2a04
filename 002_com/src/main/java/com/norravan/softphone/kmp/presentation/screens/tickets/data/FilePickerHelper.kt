/*
 * Shows a Swing file chooser that only offers the extensions listed in SupportedAttachments, and
 * turns the chosen files into Attachment values with a MIME type. pickFiles makes sure the dialog
 * runs on the AWT event dispatch thread. pickFilesSync builds, shows and reads the chooser.
 * getMimeType maps each file's extension back to a SupportedAttachments entry, and files with no
 * match are dropped.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.data

import com.norravan.softphone.kmp.presentation.screens.tickets.model.Attachment
import com.norravan.softphone.kmp.presentation.screens.tickets.model.PlatformFile
import com.norravan.softphone.kmp.presentation.screens.tickets.model.SupportedAttachments
import java.awt.EventQueue
import java.io.File
import javax.swing.JFileChooser
import javax.swing.filechooser.FileNameExtensionFilter

class FilePickerHelper {

    /**
     * Returns an empty list when the dialog is cancelled or when no chosen file maps to a
     * supported type.
     */
    suspend fun pickFiles(allowMultiple: Boolean = true): List<Attachment> {
        return if (EventQueue.isDispatchThread()) {
            pickFilesSync(allowMultiple)
        } else {
            var res: List<Attachment> = emptyList()
            // invokeAndWait blocks the calling thread until the dialog closes, so res is set on
            // the dispatch thread before it is read below.
            EventQueue.invokeAndWait {
                res = pickFilesSync(allowMultiple)
            }
            res
        }
    }

    private fun pickFilesSync(allowMultiple: Boolean): List<Attachment> {
        val chooser = JFileChooser().apply {
            dialogTitle = "Seleccionar archivos"
            fileSelectionMode = JFileChooser.FILES_ONLY
            isMultiSelectionEnabled = allowMultiple
            // With the accept-all filter off, the supported-types filter is the only one the
            // chooser lists.
            isAcceptAllFileFilterUsed = false
            // Filtro usando las entradas de SupportedAttachments
            val allowedExtensions =
                SupportedAttachments.entries
                    .map { it.extension.removePrefix(".") }
                    .distinct()
                    .toTypedArray()
            // FileNameExtensionFilter takes bare extensions, so ".pdf" becomes "pdf". Distinct
            // drops extensions that several entries share.
            addChoosableFileFilter(
                FileNameExtensionFilter("Archivos soportados", *allowedExtensions)
            )
        }

        val result = chooser.showOpenDialog(null)
        if (result != JFileChooser.APPROVE_OPTION) return emptyList()

        val selectedFiles =
            if (allowMultiple) {
                // Multi-selection fills selectedFiles, and single mode reads selectedFile, which
                // listOfNotNull turns into an empty list when it is null.
                chooser.selectedFiles?.toList().orEmpty()
            } else {
                listOfNotNull(chooser.selectedFile)
            }

        // A missing file or an unsupported extension skips only that file instead of failing the
        // whole pick.
        return selectedFiles.mapNotNull { file ->
            if (!file.exists()) return@mapNotNull null
            getMimeType(file)?.let { mime ->
                Attachment(file.name, mime, PlatformFile(file))
            }
        }
    }

    private fun getMimeType(file: File): String? {
        // The match ignores case, so "Report.PDF" matches ".pdf", and the first matching entry
        // supplies the MIME type.
        val ext = file.extension.lowercase()
        return SupportedAttachments.entries.firstOrNull { att ->
            att.extension.removePrefix(".").equals(ext, ignoreCase = true)
        }?.mimeType
    }
}
