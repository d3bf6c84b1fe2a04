/*
 * Immutable call recordings screen state; by default nothing is loading, listed or expanded.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

data class CallRecordingsVMState(
    val isDarkTheme: Boolean = false,
    val isLoading: Boolean = false,
    val groups: List<CallRecordingGroup> = emptyList(),
    val expandedCallIds: Set<String> = emptySet(),
)
