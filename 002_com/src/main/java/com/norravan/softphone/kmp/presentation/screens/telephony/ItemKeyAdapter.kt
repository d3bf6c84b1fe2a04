/*
 * Maps each index to the key its item yields; out-of-range indexes throw.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

internal class ItemKeyAdapter(
    private val key: ((item: Any?) -> Any),
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
