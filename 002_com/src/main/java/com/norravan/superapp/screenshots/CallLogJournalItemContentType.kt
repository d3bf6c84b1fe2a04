/*
 * Gives every row's content type, which is null for any in-range index.
 */
package com.norravan.superapp.screenshots

private class CallLogJournalItemContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
