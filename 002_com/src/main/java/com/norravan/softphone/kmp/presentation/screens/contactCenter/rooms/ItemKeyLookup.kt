/*
 * Returns the key that a caller-supplied function gives for a list index and the item at that
 * index.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

private class ItemKeyLookup<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index] as T)
    }
}
