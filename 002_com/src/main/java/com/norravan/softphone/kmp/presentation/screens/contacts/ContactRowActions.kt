/*
 * Groups the callbacks one contact row offers.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

/**
 * Copy-name and SMS are nullable, while call and copy-number are required.
 */
internal class ContactRowActions(
    val onCall: (() -> Unit),
    val onCopyNumber: (() -> Unit),
    val onCopyName: (() -> Unit)?,
    val onSms: (() -> Unit)?,
)
