package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState

// Accessors of CallLogsContent's remembered states (expandedCallLogId, saveContactNumber,
// isSavingContact, pendingDeleteCallLogId), as the lifted action bodies beside it call them.

internal fun getExpandedCallLogId(expandedCallLogIdState: MutableState<String?>): String? =
    expandedCallLogIdState.value

internal fun setExpandedCallLogId(expandedCallLogIdState: MutableState<String?>, value: String?) {
    expandedCallLogIdState.value = value
}

internal fun setSaveContactNumber(saveContactNumberState: MutableState<String?>, value: String?) {
    saveContactNumberState.value = value
}

internal fun setIsSavingContact(isSavingContactState: MutableState<Boolean>, value: Boolean) {
    isSavingContactState.value = value
}

internal fun setPendingDeleteCallLogId(pendingDeleteCallLogIdState: MutableState<String?>, value: String?) {
    pendingDeleteCallLogIdState.value = value
}
