/*
 * Maps a list index to the non-null key of the user id at that index.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

private class UserIdKeyAt(
    private val key: (Long) -> Any,
    private val items: List<Long>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
