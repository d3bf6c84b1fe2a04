package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

// Item key for the number sheet list: passes the index and the item at that index to [key].
class NumberSheetIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws before key is ever called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
