/*
 * Turns an item-based content-type function into an index-based one by first looking up
 * items[index], which throws when the index is out of range.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

class RedirectionItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
