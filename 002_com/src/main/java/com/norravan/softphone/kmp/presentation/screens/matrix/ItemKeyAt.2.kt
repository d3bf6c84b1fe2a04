package com.norravan.softphone.kmp.presentation.screens.matrix

/** Resolves the item key at one list index. */
class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException outside the range of items; key receives null entries as
     * they are.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
