/*
 * Gives a null content type for every index, but reads items[index] first, so an out-of-range
 * index still fails.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

class IndexedItemContentTypeNone(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = null.also { items[index] }
}
