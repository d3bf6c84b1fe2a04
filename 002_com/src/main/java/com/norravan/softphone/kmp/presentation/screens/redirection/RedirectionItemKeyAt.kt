/*
 * Turns an item-based key function into an index-based one by applying key to items[index] and
 * returning its non-null result.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

class RedirectionItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
