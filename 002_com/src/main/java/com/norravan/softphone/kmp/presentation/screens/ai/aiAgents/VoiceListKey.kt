package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Item key for the voice list: applies [key] to the item at the given index.
class VoiceListKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws; key sees the item, never the index.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
