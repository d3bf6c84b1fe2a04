/*
 * Returns a null content type for each index, still indexing the list.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

private class ItemContentTypeLambda(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null.also { items[index] }
}
