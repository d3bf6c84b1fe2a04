/*
 * Maps an index to a content type computed from the item alone, whatever its position.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

class ItemContentTypeLookup(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
