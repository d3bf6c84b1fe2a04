/*
 * Maps a list index to contentType of the user id at that index; an out-of-range index throws.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

private class UserIdContentTypeAt(
    private val contentType: (Long) -> Any?,
    private val items: List<Long>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
