/*
 * Four registration states for a SIP line, read through SipLineUi.registration.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

enum class SipLineRegistrationStatus {
    UNREGISTERED,
    REGISTERING,
    REGISTERED,
    FAILED,
}
