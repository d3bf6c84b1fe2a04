/*
 * Maps an index to its item's content type; the index must lie within items.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

internal class ItemContentTypeAdapter(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
