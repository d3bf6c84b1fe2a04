/*
 * Wraps a callback and one Sms as a no-argument function that passes that Sms.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.model.sms.Sms

internal class OpenThreadAction(
    private val onOpenThread: (Sms) -> Unit,
    private val sms: Sms,
) : () -> Unit {
    override fun invoke() {
        onOpenThread(sms)
    }
}
