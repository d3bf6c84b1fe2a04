package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Returns the key for the item at [index] of the list. */
private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
