/*
 * Zero-argument callback that, when invoked, passes the captured group's callId to onSelect.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

private class SplitRecordingGroupSelect(
    private val onSelect: (String) -> Unit,
    private val group: CallRecordingGroup,
) : () -> Unit {
    override fun invoke() {
        onSelect(group.callId)
    }
}
