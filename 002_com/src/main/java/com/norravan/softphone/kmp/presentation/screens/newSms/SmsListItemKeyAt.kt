/*
 * Turns an item key function into an index key function. An index out of range throws.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

internal class SmsListItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
