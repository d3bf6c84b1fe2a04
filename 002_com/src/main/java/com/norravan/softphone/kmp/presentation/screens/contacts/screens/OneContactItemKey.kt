/*
 * Turns a per-item key function into one that takes an index, returning key(items[p1]).
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens

class OneContactItemKey(
    private val key: (it: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any?{
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
