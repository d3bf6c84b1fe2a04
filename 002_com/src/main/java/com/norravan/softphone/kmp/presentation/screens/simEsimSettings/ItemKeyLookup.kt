/*
 * Maps an index to a key derived only from the item at that index.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

class ItemKeyLookup(
    private val key: (item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
