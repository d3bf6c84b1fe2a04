/*
 * Delegates straight to buildCallLogRecordingLinks for the given logs and returns its string-keyed
 * map.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.sip.SipCallLog

internal suspend fun MainVM.linksByCallLogId(logs: List<SipCallLog>): Map<String, CallLogRecordingLink> =
    buildCallLogRecordingLinks(logs)
