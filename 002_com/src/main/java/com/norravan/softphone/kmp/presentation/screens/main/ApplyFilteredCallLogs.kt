/*
 * Overwrites the filtered call-log state with the given list, replacing rather than merging
 * earlier results.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState

import com.norravan.softphone.core.model.sip.SipCallLog

private fun applyFilteredCallLogs(
	filteredCallLogs: MutableState<List<SipCallLog>>,
	logs: List<SipCallLog>,
) {
	filteredCallLogs.value = logs
}
