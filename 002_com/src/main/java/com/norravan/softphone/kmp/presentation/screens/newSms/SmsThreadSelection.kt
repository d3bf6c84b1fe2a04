/*
 * Holds a destination number and an optional contact name, compared by value.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

internal data class SmsThreadSelection(
    val dstNumber: String,
    val contactName: String?
)
