/*
 * Turns a per-item content-type function into a lookup by index, reading items[index] on each
 * call.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

internal class RefreshableRowsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
