/*
 * Turns a per-item key function into a lookup by index that always returns a non-null key.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

internal class RefreshableRowsKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
