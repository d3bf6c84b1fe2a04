package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** How transcription runs: in batches or in real time. */
enum class CatalogTranscriptionMode {
    /**
     * Declaration order sets ordinal; reordering changes ordinal and compareTo results.
     */
    BATCH,
    REALTIME,
}
