package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Outcome of a "Save as Markdown" export attempt. */
internal sealed interface KnowledgeExportResult {
    /** The file was written; [location] is its absolute path. */
    data class Saved(val location: String) : KnowledgeExportResult
    /** The user dismissed the dialog. */
    data object Cancelled : KnowledgeExportResult
    /** The dialog or the write failed. */
    data object Failed : KnowledgeExportResult
}
