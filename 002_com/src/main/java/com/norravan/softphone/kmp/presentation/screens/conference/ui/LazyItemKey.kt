/*
 * Does the same adaptation for item keys. The index must be within items, and the key is never
 * null.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

class LazyItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
