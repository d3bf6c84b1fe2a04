/*
 * Adapts an item-based content-type function to the index-based form a lazy list asks for, by
 * looking up items[index].
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

class LazyItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
