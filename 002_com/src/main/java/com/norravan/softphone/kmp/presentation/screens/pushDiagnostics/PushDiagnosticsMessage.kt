/*
 * Names the outcomes of push diagnostics actions, from a missing token or missing accounts to a
 * copied report.
 */
package com.norravan.softphone.kmp.presentation.screens.pushDiagnostics

enum class PushDiagnosticsMessage {
    NO_APNS_TOKEN,
    NO_SIP_ACCOUNTS,
    REGISTER_PUSH_SENT,
    REGISTER_PUSH_FAILED,
    REGISTER_PUSH_ERROR,
    CALLKIT_CREATED,
    CALLKIT_FAILED,
    TEST_CALL_CLOSED,
    LOAD_ERROR,
    REPORT_COPIED,
}
