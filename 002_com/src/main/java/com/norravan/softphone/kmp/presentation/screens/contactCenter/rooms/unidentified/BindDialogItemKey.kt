/*
 * Maps a list index to its item's key by applying key to items[index].
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

class BindDialogItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
