/*
 * Filters the view state's call logs by a trimmed query, matching case-insensitively against to,
 * from or the contact's display name.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.State

import com.norravan.softphone.core.model.sip.SipCallLog

internal fun filterCallLogs(query: String, viewState: State<MainVMState>): List<SipCallLog> {
	val normalizedQuery = query.trim()
	// A null contact or display name counts as no match.
	return viewState.value.callLogs
		.filter { item ->
			item.to.contains(normalizedQuery, ignoreCase = true) ||
				item.from.contains(normalizedQuery, ignoreCase = true) ||
				item.contact?.displayName?.contains(normalizedQuery, ignoreCase = true) == true
		}
}
