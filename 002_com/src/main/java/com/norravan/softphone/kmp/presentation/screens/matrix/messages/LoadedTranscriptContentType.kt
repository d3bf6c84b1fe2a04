package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * The content type for the loaded transcript list; no item sets one.
 */
private class LoadedTranscriptContentType(
    private val items: List<BackofficeTranscriptTurn>,
) : (Int) -> Any? {
    /**
     * Always null, though an index outside items still throws from items[index].
     */
    override fun invoke(index: Int): Any? = items[index].let { null }
}
