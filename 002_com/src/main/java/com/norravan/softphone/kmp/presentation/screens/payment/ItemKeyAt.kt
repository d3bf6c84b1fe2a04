/*
 * Maps a list index to its item's key by applying key to items[p1]; an out-of-range index throws.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        val it = items[p1]
        return key(it)
    }
}
