package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Content type for the number sheet list: reads the item at [index], but rows have no content type.
class NumberSheetContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The result is discarded; an out-of-range index still throws here.
        items[index]
        return null
    }
}
