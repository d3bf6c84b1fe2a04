/*
 * Maps a list index to its item's content type by applying contentType to items[p1]; an
 * out-of-range index throws.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        val it = items[p1]
        return contentType(it)
    }
}
