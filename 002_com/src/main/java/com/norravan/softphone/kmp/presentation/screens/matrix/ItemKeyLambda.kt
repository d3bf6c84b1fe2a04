/*
 * Builds each lazy-list key by passing the index and its item to the key function.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

private class ItemKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
