/*
 * Maps a list index to the key of that item.
 */
package com.norravan.softphone.kmp.presentation.screens.main

class ItemKeyFunction(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * The index must be within items.
     */
    override fun invoke(index: Int) = key(items[index])
}
