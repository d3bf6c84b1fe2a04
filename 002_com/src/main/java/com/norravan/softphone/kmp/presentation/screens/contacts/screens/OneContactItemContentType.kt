/*
 * Turns a per-item content-type function into one that takes an index, returning
 * contentType(items[p1]).
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens

class OneContactItemContentType(
    private val contentType: (it: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any?{
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
