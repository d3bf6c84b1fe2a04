package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import java.awt.EventQueue
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveKnowledgeMarkdownFile(
    suggestedName: String,
    markdown: String,
): KnowledgeExportResult = withContext(Dispatchers.IO) {
    try {
        // Set inside the runnable; invokeAndWait returns only after it runs, so the read below
        // sees the choice.
        var chosen: File? = null
        val showDialog = Runnable {
            val dialog = FileDialog(null as Frame?, "Markdown", FileDialog.SAVE)
            dialog.file = suggestedName
            dialog.isVisible = true
            // The dialog stays unfiltered and the name is normalised below:
            // .md is appended only when the user typed no extension.
            val name = dialog.file
            val directory = dialog.directory
            chosen = if (name != null && directory != null) File(directory, name) else null
            dialog.dispose()
        }
        // Show the dialog on the EDT and wait for the answer; when already on the EDT, run it directly.
        if (EventQueue.isDispatchThread()) showDialog.run() else EventQueue.invokeAndWait(showDialog)
        val target = chosen
        if (target == null) {
            KnowledgeExportResult.Cancelled
        } else {
            // Any dot counts as an extension: "notes" becomes "notes.md", while "notes.txt" and
            // "v1.2" stay as typed.
            val file = if (target.name.contains('.')) target else File(target.parentFile, target.name + ".md")
            file.writeText(markdown, Charsets.UTF_8)
            KnowledgeExportResult.Saved(file.absolutePath)
        }
    } catch (error: CancellationException) {
        // Rethrown so that coroutine cancellation is not reported as Failed by the catch below.
        throw error
    } catch (e: Exception) {
        KnowledgeExportResult.Failed
    }
}
