/*
 * Gives a lazy list the content type of the item at an index.
 */
package com.norravan.softphone.kmp.presentation.screens.main

class ItemContentTypeFunction(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items makes List.get throw.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
