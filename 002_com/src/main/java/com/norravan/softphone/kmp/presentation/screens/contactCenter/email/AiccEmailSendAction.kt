/*
 * Adapts a controller's send into a no-argument function value, such as a click handler.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

internal class AiccEmailSendAction(private val receiver: AiccEmailComposeController) : () -> Unit {
    override fun invoke() {
        receiver.send()
    }
}
