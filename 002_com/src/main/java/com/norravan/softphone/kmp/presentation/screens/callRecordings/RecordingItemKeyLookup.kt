/*
 * Resolves a list index to the key computed for that index's group.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

private class RecordingItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<CallRecordingGroup>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
