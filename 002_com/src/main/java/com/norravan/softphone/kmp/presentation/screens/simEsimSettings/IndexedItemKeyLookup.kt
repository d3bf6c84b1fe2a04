/*
 * Maps a list index to a key by passing both the index and the item at it to key.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

class IndexedItemKeyLookup(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
