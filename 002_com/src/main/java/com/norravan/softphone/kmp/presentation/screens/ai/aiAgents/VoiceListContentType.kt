package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Content type for the voice list: applies [contentType] to the item at the given index.
class VoiceListContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws; contentType sees only the item itself.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
