/*
 * Describes one SIP line for the UI.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.runtime.Immutable

/**
 * displayNumber falls back to number when omitted, and didPolicy defaults to null.
 */
@Immutable
data class SipLineUi(
    val id: String,
    val name: String,
    val number: String,
    val displayNumber: String = number,
    val registration: SipLineRegistrationStatus,
    val didPolicy: DidPolicyMark? = null,
)
