package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * The per-item key for the loaded transcript list, built from the
 * item's index and turn.
 */
private class LoadedTranscriptItemKey(
    private val key: (Int, BackofficeTranscriptTurn) -> Any,
    private val items: List<BackofficeTranscriptTurn>,
) : (Int) -> Any {
    /**
     * The key function sees both index and turn; an index outside items throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
