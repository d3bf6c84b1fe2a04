/*
 * Maps a list index to the content type of the group at that index.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

private class SplitItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<CallRecordingGroup>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
