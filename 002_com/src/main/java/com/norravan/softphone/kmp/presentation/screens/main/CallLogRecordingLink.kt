/*
 * Pairs a group ID string with a CallRecordingType track type; data-class equality compares both
 * fields.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.sip.CallRecordingType

data class CallLogRecordingLink(
    val groupId: String,
    val trackType: CallRecordingType
)
