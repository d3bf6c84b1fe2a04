/*
 * Wraps a controller's onSubject as a function taking a String, forwarding each subject text to
 * it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

internal class AiccEmailSubjectChange(private val receiver: AiccEmailComposeController) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.onSubject(p0)
    }
}
